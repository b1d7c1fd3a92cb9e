/*
 * Resolves endpoint URLs from the rel-to-href links of a loaded entry point and appends query
 * parameters. Lookups go either through a fixed mapping from list or entity classes to rel names,
 * or by rel name directly with optional parameters. Incremental requests add an updatedSince
 * parameter built with the JsonConverterFactory date format.
 */
package de.fenvovex.thankslocals.spectre.client;

import android.graphics.Bitmap;

import de.fenvovex.spectre.thankslocals.entities.Device;
import de.fenvovex.spectre.thankslocals.entities.EntryPointImpl;
import de.fenvovex.spectre.thankslocals.entities.LinkImpl;
import de.fenvovex.thankslocals.spectre.client.listtypes.BusinessLocationList;
import de.fenvovex.thankslocals.spectre.client.listtypes.CouponList;
import de.fenvovex.thankslocals.spectre.client.listtypes.CouponRedemptionList;
import de.fenvovex.thankslocals.spectre.client.listtypes.EventList;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class UriBuilder {
    /**
     * Maps rel to href and is filled once in the constructor; a later link with the same rel
     * overwrites an earlier one.
     */
    private final Map<String, String> urls;

    UriBuilder(EntryPointImpl entryPoint) {
        this.urls = new HashMap<>();

        for (LinkImpl link : entryPoint.getLinks()) {
            this.urls.put(link.getRel(), link.getHref());
        }
    }

    /**
     * Returns the text updatedSince= followed by the date formatted with the JsonConverterFactory
     * date format.
     */
    static String getUpdatedSinceParameter(Date updatedSince) {
        DateFormat sdf = JsonConverterFactory.getDateFormat();
        String updatedString = sdf.format(updatedSince);
        // the trimmed value is not used; the full formatted date is sent
        String trimmedString = updatedString.substring(0, updatedString.length() - 5) + "Z";
        return "updatedSince=" + updatedString;
    }

    /**
     * Maps a class to its rel key; an unmapped class throws UnsupportedOperationException, and a
     * mapped class whose rel the entry point lacks throws IllegalStateException.
     */
    String getUrl(Class type) {
        String key;

        if (type.equals(BusinessLocationList.class)) {
            key = "businesslocations";
        } else if (type.equals(Device.class)) {
            key = "devices";
        } else if (type.equals(CouponList.class)) {
            key = "coupons";
        } else if (type.equals(Bitmap.class)) {
            key = "images";
        } else if (type.equals(CouponRedemptionList.class)) {
            key = "couponredemptions";
        } else if (type.equals(EventList.class)) {
            key = "events";
        } else {
            throw new UnsupportedOperationException("UriBuilder not yet implemented for " + type.getName());
        }

        if (this.urls.containsKey(key)) {
            return this.urls.get(key);
        } else {
            throw new IllegalStateException("Found no rel entry for " + key);
        }
    }

    String getUrl(Class type, Date updatedSince) {
        String url = getUrl(type);
        DateFormat sdf = JsonConverterFactory.getDateFormat();
        sdf.format(updatedSince);
        // Assumes the href has no query yet: href H becomes H?updatedSince=D.
        return url + "?" + getUpdatedSinceParameter(updatedSince);
    }

    String getUrl(String rel, String... params) {
        if (this.urls.containsKey(rel)) {
            StringBuilder sb = new StringBuilder(this.urls.get(rel));

            // Null or empty params return the href unchanged; otherwise they are joined after a ?,
            // so {"a=1","b=2"} turns href H into H?a=1&b=2.
            if (params != null && params.length > 0) {
                sb.append("?");
                sb.append(params[0]);
                for (int i = 1; i < params.length; i++) {
                    sb.append("&");
                    sb.append(params[i]);
                }
            }
            return sb.toString();
        } else {
            // An unknown rel throws UnsupportedOperationException here, not the
            // IllegalStateException of getUrl(Class).
            throw new UnsupportedOperationException("UriBuilder not yet implemented for " + rel);
        }
    }

}
