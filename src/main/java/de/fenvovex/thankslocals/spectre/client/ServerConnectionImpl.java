/*
 * Implements the ServerConnection calls over HTTP. loadEntryPoint downloads the entry point
 * document and builds a UriBuilder from its links, and most later calls look their endpoint up in
 * that builder before a Downloader fetches or posts the typed list or entity. Each call creates a
 * fresh Downloader carrying the allowHttpConnections flag. The getUpdated methods append an
 * updatedSince query and turn an HTTP 410 Gone reply into a GoneException, while other client
 * errors pass through unchanged. redeemCoupon and sendRating post to URLs supplied by the caller
 * or by the rating, so they do not depend on the entry point.
 */
package de.fenvovex.thankslocals.spectre.client;

import android.os.Build;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionResponse;
import de.fenvovex.spectre.thankslocals.entities.Device;
import de.fenvovex.spectre.thankslocals.entities.DeviceID;
import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.EntryPointImpl;
import de.fenvovex.spectre.thankslocals.entities.PersonImpl;
import de.fenvovex.spectre.thankslocals.entities.RatingImpl;
import de.fenvovex.spectre.thankslocals.entities.RatingResponse;
import de.fenvovex.thankslocals.spectre.client.listtypes.BusinessLocationList;
import de.fenvovex.thankslocals.spectre.client.listtypes.CouponList;
import de.fenvovex.thankslocals.spectre.client.listtypes.CouponRedemptionList;
import de.fenvovex.thankslocals.spectre.client.listtypes.EventList;
import de.fenvovex.thankslocals.spectre.client.listtypes.PersonList;

import java.util.Date;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpClientErrorException;

public class ServerConnectionImpl implements ServerConnection {

    private final String deviceId;
    private final String entryPointUrl;
    /**
     * Null until loadEntryPoint succeeds, so every method that calls urlBuilder.getUrl throws a
     * NullPointerException before then; each successful reload replaces it.
     */
    private UriBuilder urlBuilder;
    /**
     * Handed to every Downloader this class creates.
     */
    private final boolean allowHttpConnections;

    /**
     * Does no network work; loadEntryPoint must run before any call that resolves its URL through
     * urlBuilder.
     */
    public ServerConnectionImpl(String entryPointUrl, String deviceId, boolean allowHttpConnections) {
        this.entryPointUrl = entryPointUrl;
        this.deviceId = deviceId;
        this.allowHttpConnections = allowHttpConnections;
    }


    @Override
    public EntryPointImpl loadEntryPoint() {
        Downloader<EntryPointImpl> entryPointLoader = new Downloader<>(allowHttpConnections);
        EntryPointImpl entryPoint = entryPointLoader.download(entryPointUrl, EntryPointImpl.class);

        // Assigned only after the download returns, so a failed download leaves any earlier
        // builder in place.
        urlBuilder = new UriBuilder(entryPoint);
        return entryPoint;
    }

    @Override
    public boolean hasEntryPointData() {
        // True once any loadEntryPoint call has completed, which tells callers whether the
        // URL-based requests can run yet.
        return urlBuilder != null;
    }

    @Override
    public CouponList getAllCoupons(String userId) {
        // Resolves the rel coupons through the class mapping in UriBuilder.
        String url = urlBuilder.getUrl(CouponList.class);
        Downloader<CouponList> downloader = new Downloader<>(allowHttpConnections);
        return downloader.download(url, CouponList.class, userId);
    }

    @Override
    public CouponList getUpdatedCoupons(String userId, Date updatedSince) {
        // Same coupons href with ?updatedSince= and the formatted date appended.
        String url = urlBuilder.getUrl(CouponList.class, updatedSince);
        Downloader<CouponList> downloader = new Downloader<>(allowHttpConnections);
        try {
            return downloader.download(url, CouponList.class, userId);
        } catch (HttpClientErrorException e) {
            // A 410 Gone reply becomes a GoneException so callers can tell it apart from every
            // other client error, which is rethrown as is.
            if (HttpStatus.GONE.equals(e.getStatusCode())) {
                throw new GoneException(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public EventList getAllEvents(String userId) {
        // Looks up the events rel by name; getUpdatedEvents reaches the same rel through
        // EventList.class.
        String url = urlBuilder.getUrl("events");
        Downloader<EventList> downloader = new Downloader<>(allowHttpConnections);
        return downloader.download(url, EventList.class, userId);
    }

    @Override
    public EventList getUpdatedEvents(String userId, Date updatedSince) {
        String url = urlBuilder.getUrl(EventList.class, updatedSince);
        Downloader<EventList> downloader = new Downloader<>(allowHttpConnections);
        try {
            return downloader.download(url, EventList.class, userId);
        } catch (HttpClientErrorException e) {
            if (HttpStatus.GONE.equals(e.getStatusCode())) {
                throw new GoneException(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public BusinessLocationList getAllLocations(String userId) {
        // Uses the rel locations, not the businesslocations key that UriBuilder maps to
        // BusinessLocationList.
        String url = urlBuilder.getUrl("locations");
        Downloader<BusinessLocationList> downloader = new Downloader<>(allowHttpConnections);
        return downloader.download(url, BusinessLocationList.class, userId);
    }

    @Override
    public BusinessLocationList getUpdatedLocations(String userId, Date updatedSince) {
        // The varargs getUrl appends the single parameter after a ?, giving the locations href
        // followed by ?updatedSince= and the date.
        String url = urlBuilder.getUrl("locations", UriBuilder.getUpdatedSinceParameter(updatedSince));
        Downloader<BusinessLocationList> downloader = new Downloader<>(allowHttpConnections);
        try {
            return downloader.download(url, BusinessLocationList.class, userId);
        } catch (HttpClientErrorException e) {
            if (HttpStatus.GONE.equals(e.getStatusCode())) {
                throw new GoneException(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public EntityList<PersonImpl> getAllPersons(String userId) {
        // Persons have no class mapping in UriBuilder, so the rel name is used directly.
        String url = urlBuilder.getUrl("persons");
        Downloader<PersonList> downloader = new Downloader<>(allowHttpConnections);
        return downloader.download(url, PersonList.class, userId);
    }

    @Override
    public EntityList<PersonImpl> getUpdatedPersons(String userId, Date updatedSince) {
        String url = urlBuilder.getUrl("persons", UriBuilder.getUpdatedSinceParameter(updatedSince));
        Downloader<PersonList> downloader = new Downloader<>(allowHttpConnections);
        try {
            return downloader.download(url, PersonList.class, userId);
        } catch (HttpClientErrorException e) {
            if (HttpStatus.GONE.equals(e.getStatusCode())) {
                throw new GoneException(e);
            } else {
                throw e;
            }
        }
    }

    @Override
    public CouponRedemptionList getAllRedemptions(String userId) {
        // Unlike the other lists, redemptions are fetched here only in full.
        String url = urlBuilder.getUrl(CouponRedemptionList.class);
        Downloader<CouponRedemptionList> downloader = new Downloader<>(allowHttpConnections);
        return downloader.download(url, CouponRedemptionList.class, userId);
    }

    @Override
    public void redeemCoupon(String userId, CouponRedemptionImpl redemption, String redemptionUrl) {
        // The redemption URL comes from the caller rather than the entry point, so this works
        // without loadEntryPoint; the CouponRedemptionResponse result is discarded.
        Downloader<CouponRedemptionResponse> downloader = new Downloader<>(allowHttpConnections);
        downloader.post(redemptionUrl, CouponRedemptionResponse.class, redemption, userId);
    }

    @Override
    public void sendRating(String userId, RatingImpl rating) {
        Downloader<RatingResponse> downloader = new Downloader<>(allowHttpConnections);
        // Posts to the URL carried by the rating itself, and the RatingResponse is not returned.
        downloader.post(rating.getUrl(), RatingResponse.class, rating, userId);
    }

    @Override
    public DeviceID registerUser(String pushToken) {
        String url = urlBuilder.getUrl(Device.class);
        Downloader<DeviceID> downloader = new Downloader<>(allowHttpConnections);
        // Describes this device: the deviceId given to the constructor, the fixed platform string
        // android, the SDK level as text (level 33 becomes "33") and the push token.
        Device device = new Device(deviceId, "android", Integer.toString(Build.VERSION.SDK_INT), pushToken);
        BaseLog.d("ServerConnectionImpl", "Register User with device: " + device.toString());
        // Unlike the other calls, no userId is passed along; the server's DeviceID reply is
        // returned to the caller.
        return downloader.post(url, DeviceID.class, device);
    }
}
