package de.fenvovex.thankslocals.spectre.client;

import android.content.Context;
import android.net.Uri;

import de.fenvovex.spectre.android.util.StaticContext;
import de.fenvovex.thankslocals.thanks.R;

import java.util.List;

/**
 * Reads the app's own sharing links, BRAND_SCHEME://BRAND_HOST/eventdates/{eventDateId} and
 * BRAND_SCHEME://BRAND_HOST/locations/{businessLocationId}; links of another scheme or host match
 * neither form.
 */
public class Urls {
    private static final String EVENT_DATES = "eventdates";
    private static final String LOCATIONS = "locations";

    public static boolean isEventSharingUri(Uri uri) {
        return isOwnUri(uri, EVENT_DATES);
    }

    /**
     * Null when the link does not share an event date or lacks the id.
     */
    public static String getEventDateIdFromEventSharingUri(Uri uri) {
        return getId(uri, EVENT_DATES);
    }

    /**
     * Null when the link does not share a business location or lacks the id.
     */
    public static String getBusinessLocationIdFromSharingUri(Uri uri) {
        return getId(uri, LOCATIONS);
    }

    private static boolean isOwnUri(Uri uri, String collection) {
        // Uses the app's static context, so callers need no Context of their own.
        Context context = StaticContext.getContext();
        List<String> path = uri.getPathSegments();
        // Scheme and host are read from string resources on every call.
        return context.getString(R.string.BRAND_SCHEME).equals(uri.getScheme())
                && context.getString(R.string.BRAND_HOST).equals(uri.getHost())
                && !path.isEmpty() && path.get(0).equals(collection);
    }

    private static String getId(Uri uri, String collection) {
        // Segment 1 is the id and further segments are ignored: .../locations/42/x gives "42",
        // .../locations gives null.
        return isOwnUri(uri, collection) && uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : null;
    }
}
