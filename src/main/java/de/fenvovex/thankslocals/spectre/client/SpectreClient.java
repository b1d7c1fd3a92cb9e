/*
 * Thin facade over a ServerConnection that chooses between full and incremental downloads and
 * converts caller-side rating objects into the type the connection sends. For each list, a null
 * updatedSince requests everything, and a non-null date requests only changes since then, so a
 * GoneException from the connection can surface from the incremental branch. The connection's
 * entry point has to be loaded before the list calls are made.
 */
package de.fenvovex.thankslocals.spectre.client;

import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.entities.BusinessLocationImpl;
import de.fenvovex.spectre.thankslocals.entities.CouponImpl;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.EventImpl;
import de.fenvovex.spectre.thankslocals.entities.ImageImpl;
import de.fenvovex.spectre.thankslocals.entities.PersonImpl;
import de.fenvovex.spectre.thankslocals.entities.Rating;
import de.fenvovex.spectre.thankslocals.entities.RatingImpl;
import de.fenvovex.spectre.thankslocals.entities.RatingValue;
import de.fenvovex.spectre.thankslocals.entities.RatingValueImpl;

import java.util.Date;

public class SpectreClient {
    private String clientId = null;
    private String pushToken = null;
    private final ServerConnection serverConnection;

    public SpectreClient(ServerConnection serverConnection) {
        this.serverConnection = serverConnection;
    }

    /**
     * A null updatedSince selects the full list; otherwise only coupons changed since that date
     * are requested.
     */
    public EntityList<CouponImpl> getCoupons(String deviceId, Date updatedSince) {
        if (updatedSince == null) {
            return serverConnection.getAllCoupons(deviceId);
        } else {
            return serverConnection.getUpdatedCoupons(deviceId, updatedSince);
        }
    }


    public EntityList<EventImpl> getEvents(String deviceId, Date updatedSince) {
        EntityList<EventImpl> events;

        if (updatedSince == null) {
            events = serverConnection.getAllEvents(deviceId);
        } else {
            events = serverConnection.getUpdatedEvents(deviceId, updatedSince);
        }

        // Debug pass only: logs each image of each event and leaves the list unchanged.
        for (EventImpl event : events.getValues()) {
            for (ImageImpl image : event.getImages()) {
                BaseLog.d("SpectreClient", "found event " + event.getTitle() + " with image " + image.getHref());
            }
        }

        return events;
    }



    public EntityList<BusinessLocationImpl> getLocations(String deviceId, Date updatedSince) {
        if (updatedSince == null) {
            return serverConnection.getAllLocations(deviceId);
        } else {
            return serverConnection.getUpdatedLocations(deviceId, updatedSince);
        }
    }

    public EntityList<PersonImpl> getPersons(String deviceId, Date updatedSince) {
        if (updatedSince == null) {
            return serverConnection.getAllPersons(deviceId);
        } else {
            return serverConnection.getUpdatedPersons(deviceId, updatedSince);
        }
    }

    /**
     * Wraps the coupon id and timestamp in a CouponRedemptionImpl and posts it to the given
     * redemptionUrl.
     */
    public void redeemCoupon(String deviceId, String couponId, Date timestamp, String redemptionUrl) {
        serverConnection.redeemCoupon(deviceId, new CouponRedemptionImpl(couponId, timestamp), redemptionUrl);
    }

    public void sendRating(String deviceId, Rating rating) {
        // Copies the fields of whatever Rating implementation the caller supplies into a
        // RatingImpl, the type ServerConnection.sendRating takes.
        RatingImpl impl = new RatingImpl(
                rating.getName(),
                rating.getEmail(),
                rating.getText(),
                rating.getEntityId(),
                rating.getEntityType(),
                rating.getUrl());

        // The timestamp is not a constructor argument, so it is set separately.
        impl.setTimeStamp(rating.getTimeStamp());

        for (Object item : rating.getValues()) {
            // Each item is cast to RatingValue; any other element type throws a ClassCastException
            // here, before anything is sent.
            RatingValue value = (RatingValue) item;
            impl.getValues().add(new RatingValueImpl(value.getRating(), value.getValue()));
        }

        serverConnection.sendRating(deviceId, impl);
    }
}
