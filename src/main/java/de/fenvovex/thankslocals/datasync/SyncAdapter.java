/*
 * Runs one sync pass against the server. onPerformSync reads boolean flags from the extras bundle,
 * keyed by SyncCategory names, and runs the matching steps in a fixed order: entry point, device
 * registration, push-setting tracking, posting redemptions and ratings, receiving redemptions,
 * then pulling coupons, events, locations and persons. Each step is framed by a
 * SyncStateChangedIntent broadcast carrying the previous and next state, and the pass always ends
 * with an IDLE broadcast. The pull steps share a pattern: fetch changes since a stored timestamp,
 * wipe and refetch everything on GoneException, then store the items and the server's time. The
 * first exception skips all later steps, and the outcome goes to PeriodicSyncManager.
 */
package de.fenvovex.thankslocals.datasync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.NotificationManagerCompat;

import com.google.common.base.Strings;

import de.fenvovex.spectre.android.util.DeviceInfo;
import de.fenvovex.spectre.android.util.logging.BaseLog;
import de.fenvovex.spectre.thankslocals.database.DatabaseInterfaces;
import de.fenvovex.spectre.thankslocals.entities.Constants;
import de.fenvovex.spectre.thankslocals.entities.Coupon;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemption;
import de.fenvovex.spectre.thankslocals.entities.CouponRedemptionImpl;
import de.fenvovex.spectre.thankslocals.entities.DeviceID;
import de.fenvovex.spectre.thankslocals.entities.EntityList;
import de.fenvovex.spectre.thankslocals.entities.EntryPointImpl;
import de.fenvovex.spectre.thankslocals.entities.Link;
import de.fenvovex.spectre.thankslocals.entities.Rating;
import de.fenvovex.spectre.thankslocals.events.export.CalendarSyncer;
import de.fenvovex.thankslocals.coupons.CouponManager;
import de.fenvovex.thankslocals.datamanagement.DeviceManager;
import de.fenvovex.thankslocals.datamanagement.SharedPreferencesDeviceManager;
import de.fenvovex.thankslocals.spectre.client.GoneException;
import de.fenvovex.thankslocals.spectre.client.ServerConnection;
import de.fenvovex.thankslocals.spectre.client.ServerConnectionImpl;
import de.fenvovex.thankslocals.spectre.client.SpectreClient;
import de.fenvovex.thankslocals.tracking.HitFactory;
import de.fenvovex.thankslocals.tracking.TrackerFactory;

import io.realm.Realm;

import java.util.Collections;
import java.util.Date;

import org.springframework.web.client.HttpClientErrorException;

/**
 * Handle the transfer of data between a server and an
 * app, using the Android sync adapter framework.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {


    /**
     * Holds the local device id and registration state; isRegistered gates the registration step,
     * and the id is passed to every per-device server call.
     */
    private final DeviceManager deviceIdManager;
    /**
     * Used directly for the entry point, registration and the full redemption fetch; spectreClient
     * wraps this same connection for incremental pulls and posts.
     */
    private final ServerConnection serverConnection;
    private final SpectreClient spectreClient;
    private final CalendarSyncer calendarSyncer;
    private final PeriodicSyncManager periodicSyncManager;

    /**
     * Kept for the NotificationManagerCompat lookup in onPerformSync.
     */
    private Context ctx;

    /**
     * Held only in memory and starts null for each new instance, so the first non-empty token seen
     * after construction always triggers a registration, even on an already registered device.
     */
    private String lastRegisteredToken = null;

    /**
     * Set up the sync adapter
     */
    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);

        deviceIdManager = new SharedPreferencesDeviceManager(context);
        periodicSyncManager = new PeriodicSyncManager(context);
        calendarSyncer = new CalendarSyncer();
        // The server URL comes from the system property "thankslocals.server.url" when set,
        // otherwise from the default given here.
        serverConnection = new ServerConnectionImpl(System.getProperty("thankslocals.server.url", "https://api.sync.example/api/client/v1"), DeviceInfo.getDeviceId(context), false);
        ctx = context;
        // Built after serverConnection because it wraps that instance.
        spectreClient = new SpectreClient(serverConnection);
    }

    /**
     * Synchronize redemption list with server.
     *
     * @throws RemoteException if the server returned no redemptions
     */
    private void getRedemptionsFromServer() throws RemoteException {
        // A null timestamp means redemptions were never fetched; only then does the method contact
        // the server, otherwise it just logs and returns.
        Date lastRedemptionReceived = DatabaseInterfaces.getLastUpdate(DatabaseInterfaces.TimeStampId.Redemptions);
        if (lastRedemptionReceived==null) {
            BaseLog.d("ThanksSyncAdapter", "updateRedemptionData() getting redemptions from server");
            // we didn't ask for redemptions before, get all available
            EntityList<CouponRedemptionImpl> redemptions = serverConnection.getAllRedemptions(deviceIdManager.getDeviceId());
            // A null list is turned into a RemoteException so onPerformSync's catch marks the sync
            // as a database error.
            if (redemptions == null) {
                throw new RemoteException("Failed to get redemptions from server but no exception was thrown");
            }
            BaseLog.d("ThanksSyncAdapter", "updateRedemptionData() got " + redemptions.getValues().size() + " redemptions from server");
            for (CouponRedemptionImpl redemption : redemptions.getValues()) {
                // Records the redemptions returned by the server locally as submitted.
                DatabaseInterfaces.getCouponRedemptionInterface().markCouponRedemptionSubmitted(redemptions.getValues());
            }
        }

        BaseLog.d("ThanksSyncAdapter", "updateRedemptionData() finished");
    }

    private void updateCoupons(String localDeviceId) {

        // Null here makes the fetch return all coupons, the same request the GoneException path
        // uses for its full reload.
        Date lastUpdate = DatabaseInterfaces.getLastUpdate(DatabaseInterfaces.TimeStampId.Coupon);
            EntityList<? extends Coupon> coupons;
            try {
                coupons = spectreClient.getCoupons(localDeviceId, lastUpdate);
                BaseLog.d("ThanksSyncAdapter", "Got "+coupons.getValues().size()+" coupons from the server");
            } catch (GoneException e) {
                // just delete everything and get all items instead
                DatabaseInterfaces.getCouponInterface().deleteAll();
                // The timestamp is cleared before the refetch, so if the refetch throws, the next
                // sync asks for everything instead of a delta against an emptied table.
                DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Coupon, null);

                coupons = spectreClient.getCoupons(localDeviceId, null);
            }
            // The new timestamp is the server's current time, not the device clock, and it is
            // written only after the update succeeds, so a failed store leaves the old timestamp
            // and the same range is fetched again.
            DatabaseInterfaces.getCouponInterface().update(coupons.getValues());
            DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Coupon, coupons.getCurrentTime());
        }

    private void updateDeviceRegistration(String pushToken) {
        // Registration is needed when the device is unregistered, or when the token is non-empty
        // and differs from the last one registered here. Example: after registering "A", a sync
        // with "A" or with null does nothing, while "B" re-registers.
        boolean needToRegister = false;
        if (!deviceIdManager.isRegistered()) {
            BaseLog.d("ThanksSyncAdapter", "updateDeviceRegistration(): Device not registered yet, registering.");
            needToRegister = true;
        } else {
            BaseLog.v("ThanksSyncAdapter", "updateDeviceRegistration(): Device already registered.");
        }

        if (!Strings.isNullOrEmpty(pushToken)) {
            if (!pushToken.equals(lastRegisteredToken)) {
                BaseLog.d("ThanksSyncAdapter", "updateDeviceRegistration(): Registering device because push token changed from " + ((lastRegisteredToken != null) ? lastRegisteredToken: "null")+" to "+ pushToken);
                needToRegister = true;
            } else {
                BaseLog.v("ThanksSyncAdapter", "updateDeviceRegistration(): New token is equal to old token " + pushToken);
            }
        } else {
            BaseLog.v("ThanksSyncAdapter", "updateDeviceRegistration(): New token is null or empty.");

        }
        if (needToRegister) {
            // Can run with a null token when only the unregistered check fired; the returned id
            // replaces any stored device id.
            DeviceID id = serverConnection.registerUser(pushToken);
            deviceIdManager.createDevice(id.getDeviceId());
            // The token is remembered only after registerUser returns, so a throw leaves the old
            // value and the next sync retries.
            lastRegisteredToken = pushToken;
            BaseLog.d("ThanksSyncAdapter", "updateDeviceRegistration(): Finished with device id" + ((deviceIdManager.getDeviceId() != null) ? deviceIdManager.getDeviceId() : "null") + " and token "+ ((pushToken == null) ? "null" : pushToken));
        } else {
            BaseLog.v("ThanksSyncAdapter", "updateDeviceRegistration(): Device is registered with id " + deviceIdManager.getDeviceId() + " and token is null or didn't change, nothing to do.");

        }
    }

    private void updateEntryPointData() {
        BaseLog.d("ThanksSyncAdapter", "updateEntryPointData()");

        // The single entry point is stored as a one-item list through the generic update call.
        EntryPointImpl entryPointImpl = serverConnection.loadEntryPoint();

        DatabaseInterfaces.getEntryPointInterface().update(Collections.singletonList(entryPointImpl));

        BaseLog.d("ThanksSyncAdapter", "updateEntryPointData() finished");
    }

    private void updateEvents(String localDeviceId) {
        // Same incremental pattern as updateCoupons: a null timestamp means a full fetch, and
        // GoneException wipes the events and reloads all of them.
        Date lastUpdate = DatabaseInterfaces.getLastUpdate(DatabaseInterfaces.TimeStampId.Event);
        EntityList events;
        try {
            events = spectreClient.getEvents(localDeviceId, lastUpdate);
            BaseLog.d("ThanksSyncAdapter", "Got "+events.getValues().size()+" events from the server");
        } catch (GoneException e) {
            // just delete everything and get all items instead
            DatabaseInterfaces.getEventInterface().deleteAll();
            DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Event, null);

            events = spectreClient.getEvents(localDeviceId, null);
        }
        // The calendar is synced before the database write; if it throws, neither the events nor
        // the new timestamp are stored, so the same delta is fetched next time.
        calendarSyncer.sync(events.getValues());

        DatabaseInterfaces.getEventInterface().update(events.getValues());
        DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Event, events.getCurrentTime());
    }

    private void updateLocations(String localDeviceId) {

        // Same incremental pattern as updateCoupons, applied to locations.
        Date lastUpdate = DatabaseInterfaces.getLastUpdate(DatabaseInterfaces.TimeStampId.Location);
        EntityList locations;
        try {
            locations = spectreClient.getLocations(localDeviceId, lastUpdate);
            BaseLog.d("ThanksSyncAdapter", "Got "+locations.getValues().size()+" locations from the server");
        } catch (GoneException e) {
            // just delete everything and get all items instead
            DatabaseInterfaces.getLocationInterface().deleteAll();
            DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Location, null);

            locations = spectreClient.getLocations(localDeviceId, null);
        }
        BaseLog.v("ThanksSyncAdapter", "Stored "+locations.getValues().size()+" locations from the server");
        DatabaseInterfaces.getLocationInterface().update(locations.getValues());
        // The server's time becomes the base for the next location delta.
        DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Location, locations.getCurrentTime());
    }

    private void updatePersons(String localDeviceId){

        // Same incremental pattern as updateCoupons, applied to persons.
        Date lastUpdate = DatabaseInterfaces.getLastUpdate(DatabaseInterfaces.TimeStampId.Persons);
        EntityList persons;
        try {
            persons = spectreClient.getPersons(localDeviceId, lastUpdate);
            BaseLog.d("ThanksSyncAdapter", "Got "+persons.getValues().size()+" persons from the server");
        } catch (GoneException e) {
            // just delete everything and get all items instead
            DatabaseInterfaces.getPersonDatabaseInterface().deleteAll();
            DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Persons, null);

            persons = spectreClient.getPersons(localDeviceId, null);

        }
        DatabaseInterfaces.getPersonDatabaseInterface().update(persons.getValues());
        // The server's time becomes the base for the next persons delta.
        DatabaseInterfaces.setLastUpdate(DatabaseInterfaces.TimeStampId.Persons, persons.getCurrentTime());
    }

    private void updateRatingData(String localDeviceId) {
        BaseLog.d("ThanksSyncAdapter", "updateRatingData()");

        // try-with-resources closes the Realm after the loop; the same instance is used both to
        // list ratings and to mark them submitted.
        try (Realm realm = DatabaseInterfaces.getRatingInterface().getDatabaseInstance()) {

            for (Rating rating : DatabaseInterfaces.getRatingInterface().getUnsubmittedRatings(realm)) {
                try {
                    // A rating without a URL throws and is caught just below, so it is logged,
                    // stays unsubmitted and is tried again on every sync, while the other ratings
                    // still go out.
                    if (rating.getUrl() != null) {
                        spectreClient.sendRating(localDeviceId, rating);
                        // Marked only after sendRating returns, so a failed send leaves the rating
                        // for the next sync.
                        DatabaseInterfaces.getRatingInterface().markRatingSubmitted(realm, rating.getId());
                    } else {
                        throw new IllegalStateException("No link for rating of entity " + rating.getEntityId() + " of type " + rating.getEntityType());
                    }
                } catch (Exception e) {
                    BaseLog.w("ThanksSyncAdapter", "Failed to submit rating " + rating, e);
                }
            }
        }
        BaseLog.d("ThanksSyncAdapter", "updateRatingData() finished");


    }

    private void updateRedemptionData(String localDeviceId) {

        BaseLog.d("ThanksSyncAdapter", "updateRedemptionData()");

        try (Realm realm = DatabaseInterfaces.getCouponRedemptionInterface().getDatabaseInstance()) {
            // Each redemption has its own try block, so one failure is logged and the loop moves
            // on to the next.
            for (CouponRedemption redemption : DatabaseInterfaces.getCouponRedemptionInterface().getRedemptions(realm, null, false)) {
                try {
                    Coupon<?, ?> coupon = DatabaseInterfaces.getCouponInterface().get(realm, redemption.getCouponId());
                    if (coupon == null)
                        throw new IllegalStateException("No Coupon with id " + redemption.getId());

                    String redeemLink = null;
                    // The first link whose rel equals the redemption rel is used; later matches
                    // are ignored.
                    for (Link link : coupon.getLinks()) {
                        if (Constants.Coupon.Link.Rels.REDEMPTION.equals(link.getRel())) {
                            redeemLink = link.getHref();
                            break;
                        }
                    }

                    // With no redemption link the exception is caught below and the redemption
                    // stays unsubmitted.
                    if (redeemLink == null)
                        throw new IllegalStateException("No redeem link in coupon " + coupon.getId());
                    spectreClient.redeemCoupon(localDeviceId, redemption.getCouponId(), redemption.getRedemptionTime(), redeemLink);
                    // Marked submitted only after the post returns, so a failed one is posted again
                    // on the next sync and a posted one never is.
                    realm.beginTransaction();
                    // The flag is set on a copy re-read by id inside the transaction, because
                    // Realm objects can only be changed inside a write transaction.
                    DatabaseInterfaces.getCouponRedemptionInterface().get(realm, redemption.getId()).setSubmitted(true);
                    realm.commitTransaction();
                    BaseLog.d("ThanksSyncAdapter", "redeemCoupon: clientId = " + localDeviceId + " couponId = " + redemption.getCouponId() + " redemtionTime = " + redemption.getRedemptionTime());

                } catch (Exception e) {
                    BaseLog.w("ThanksSyncAdapter", "Failed to submit redemption " + redemption, e);
                }

            }
        }


    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Becomes false in any of the catch blocks below.
        boolean success = true;

        Date start = new Date();

        // The push token uses its own key outside SyncCategory and may be absent, which gives
        // null.
        String pushToken = extras.getString("PUSH_TOKEN");
        // Each flag defaults to false when its key is absent; the key is the enum constant's name,
        // as returned by getBundleKey.
        boolean getEntryPoint = extras.getBoolean(SyncCategory.GET_ENTRYPOINT.getBundleKey(), false);
        boolean postDevice = extras.getBoolean(SyncCategory.POST_DEVICE.getBundleKey(), false);
        boolean postRedemptions = extras.getBoolean(SyncCategory.POST_REDEMPTIONS.getBundleKey(), false);
        boolean postRatings = extras.getBoolean(SyncCategory.POST_RATINGS.getBundleKey(), false);
        boolean getBusinessLocations = extras.getBoolean(SyncCategory.GET_BUSINESS_LOCATIONS.getBundleKey(), false);
        boolean getCoupons = extras.getBoolean(SyncCategory.GET_COUPONS.getBundleKey(), false);
        boolean getRedemptions = extras.getBoolean(SyncCategory.GET_REDEMPTIONS.getBundleKey(), false);
        boolean getTrackPushNotificationSettings = extras.getBoolean(SyncCategory.TRACK_PUSHNOTIFICATION_SETTINGS.getBundleKey(), false);
        boolean getEvents = extras.getBoolean(SyncCategory.GET_EVENTS.getBundleKey(), false);
        boolean getEventLocations = extras.getBoolean(SyncCategory.GET_EVENT_LOCATIONS.getBundleKey(), false);
        boolean getPersons = extras.getBoolean(SyncCategory.GET_PERSONS.getBundleKey(), false);
        BaseLog.i("ThanksSyncAdapter", "Beginning network synchronization with parameters: getEntryPoint="+getEntryPoint+" postDevice="+postDevice+" postRedemptions="+postRedemptions+" postRatings="+postRatings+" getBusinessLocations="+getBusinessLocations+" getCoupons="+getCoupons + " getEvents" + getEvents +" getRedemptions="+getRedemptions+" getPersons="+getPersons + " getTrackPNSettings" + getTrackPushNotificationSettings);
        // Tracks the last state announced, so each broadcast carries a from and to pair; if a step
        // throws, it still names that step, and the final IDLE broadcast starts from there.
        String lastState = "IDLE";
        try {
            // The entry point is also fetched without the flag whenever the connection holds no
            // entry point data yet.
            if (getEntryPoint || !serverConnection.hasEntryPointData()) {
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "ENTRYPOINT");
                lastState = "ENTRYPOINT";
                getContext().sendBroadcast(intent);
                updateEntryPointData();
                lastState = "ENTRYPOINT";
            }
            // Registration runs without the flag whenever the device is unregistered, so later
            // steps have a device id.
            if (postDevice || !deviceIdManager.isRegistered()) {
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "DEVICE_REGISTRATION");
                lastState = "DEVICE_REGISTRATION";
                getContext().sendBroadcast(intent);
                updateDeviceRegistration(pushToken);
                lastState = "DEVICE_REGISTRATION";
            }
            // Check push notification enabled status and submit
            if (getTrackPushNotificationSettings && deviceIdManager.isRegistered()) {
                boolean iAmNotificationEnabled = NotificationManagerCompat.from(ctx).areNotificationsEnabled();
                BaseLog.d("ThanksSyncAdapter", "Push Notification state: " + iAmNotificationEnabled);
                if (iAmNotificationEnabled) {
                    TrackerFactory.getInstance().trackEvent(new HitFactory().pushNotificationOn(deviceIdManager.getDeviceId()));
                } else {
                    TrackerFactory.getInstance().trackEvent(new HitFactory().pushNotificationOff(deviceIdManager.getDeviceId()));
                }

            }
            // Read after the registration step so a freshly created id is used by every later
            // step.
            String localDeviceId = deviceIdManager.getDeviceId();
            if (postRedemptions) {
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "REDEMPTIONS");
                BaseLog.d("ThanksSyncAdapter", "post Redemption == true");
                lastState = "REDEMPTIONS";
                getContext().sendBroadcast(intent);
                updateRedemptionData(localDeviceId);
                lastState = "REDEMPTIONS";
            }
            if (postRatings) {
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "RATINGS");
                lastState = "RATINGS";
                getContext().sendBroadcast(intent);
                updateRatingData(localDeviceId);
                lastState = "RATINGS";
            }
            if (getRedemptions) {
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "RECEIVE_REDEMPTIONS");
                lastState = "RECEIVE_REDEMPTIONS";
                getContext().sendBroadcast(intent);
                // A RemoteException from here jumps to the database-error catch and skips all
                // later steps.
                getRedemptionsFromServer();
                lastState = "RECEIVE_REDEMPTIONS";
            }
            if (getCoupons) {
                BaseLog.d("ThanksSyncAdapter", "sync coupons");
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "COUPONS");
                lastState = "COUPONS";
                getContext().sendBroadcast(intent);
                updateCoupons(localDeviceId);
                // The badge is refreshed only after the coupons have been stored.
                CouponManager.updateBadge();
                lastState = "COUPONS";

            }
            if (getEvents) {
                BaseLog.d("ThanksSyncAdapter", "sync events");
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "EVENTS");
                lastState = "EVENTS";
                getContext().sendBroadcast(intent);
                updateEvents(localDeviceId);
                lastState = "EVENTS";
            }
            // Locations are pulled whenever coupons, events or either location flag is requested,
            // after coupons and events. Example: only GET_EVENTS set runs events, then locations.
            if (getCoupons || getEvents || getBusinessLocations || getEventLocations) {
                BaseLog.d("ThanksSyncAdapter", "sync locations");
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "EVENTLOCATIONS");
                lastState = "EVENTLOCATIONS";
                getContext().sendBroadcast(intent);
                updateLocations(localDeviceId);
                lastState = "EVENTLOCATIONS";
            }
            if (getPersons) {
                BaseLog.d("ThanksSyncAdapter", "sync persons");
                SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "PERSONS");
                lastState = "PERSONS";
                getContext().sendBroadcast(intent);
                updatePersons(localDeviceId);
                lastState = "PERSONS";
            }

        } catch (RemoteException e) {
            // Reports a database error to the sync framework; HttpClientErrorException counts as
            // one I/O error, and any other exception only clears success.
            BaseLog.e("ThanksSyncAdapter", "Error updating database", e);
            syncResult.databaseError = true;
            success = false;
        } catch (HttpClientErrorException e) {
            BaseLog.e("ThanksSyncAdapter", "Error with server connection", e);
            syncResult.stats.numIoExceptions += 1;
            success = false;
        } catch (Exception e) {
            BaseLog.e("ThanksSyncAdapter", "Unexpected Exception occurred: " + e.getMessage(), e);
            success = false;
        }
        // Sync has finished (either normally or with errors)
        periodicSyncManager.setLastSyncSuccess(success);

        // Elapsed time in milliseconds, measured from the Date taken at the start.
        BaseLog.i("ThanksSyncAdapter", "Network synchronization complete in "+(new Date().getTime()-start.getTime()));
        // Sent after both normal and failed runs, so listeners always see the return to IDLE.
        SyncStateChangedIntent intent = new SyncStateChangedIntent(lastState, "IDLE");
        getContext().sendBroadcast(intent);
    }

    @Override
    public void onSyncCanceled() {
        // Cancellation is only logged here; onPerformSync checks no cancel flag between steps.
        super.onSyncCanceled();
        BaseLog.w("ThanksSyncAdapter", "onSyncCanceled() called");
    }

    @Override
    public void onSyncCanceled(Thread thread) {
        super.onSyncCanceled(thread);
        // Logs the cancellation of one sync thread after the default handling.
        BaseLog.w("ThanksSyncAdapter", "onSyncCanceled(Thread) called");
    }
}
