/*
 * Static access point to the app's Realm storage: one shared instance of each per-entity database
 * interface, created when the class loads, plus the default Realm. init must run first. It
 * initializes Realm, sets a default configuration that deletes the database when a migration is
 * needed, and builds the separate favorites configuration. The class also keeps one last-update
 * timestamp per TimeStampId in RealmUpdateTimestamp rows, which getLastUpdate reads and
 * setLastUpdate writes.
 */
package de.fenvovex.spectre.thankslocals.database;

import android.content.Context;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmUpdateTimestamp;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.Date;

public class DatabaseInterfaces {
    private final static CouponDatabaseInterface COUPON_INTERFACE = new CouponDatabaseInterface();
    private final static EventDatabaseInterface EVENT_INTERFACE = new EventDatabaseInterface();
    private final static LocationDatabaseInterface LOCATION_INTERFACE = new LocationDatabaseInterface();
    private final static FavoriteDatabaseInterface FAVORITE_INTERFACE = new FavoriteDatabaseInterface();
    private final static EntryPointInterface ENTRY_POINT_INTERFACE = new EntryPointInterface();
    private final static RatingDatabaseInterface RATING_INTERFACE = new RatingDatabaseInterface();
    private final static CouponRedemptionDatabaseInterface REDEMPTION_INTERFACE = new CouponRedemptionDatabaseInterface();
    private final static CouponViewDatabaseInterface COUPON_VIEW_DATABASE_INTERFACE = new CouponViewDatabaseInterface();
    private final static PersonDatabaseInterface PERSON_DATABASE_INTERFACE = new PersonDatabaseInterface();


    public static CouponDatabaseInterface getCouponInterface() {
        return COUPON_INTERFACE;
    }

    public static CouponRedemptionDatabaseInterface getCouponRedemptionInterface() {
        return REDEMPTION_INTERFACE;
    }

    public static CouponViewDatabaseInterface getCouponViewDatabaseInterface() {
        return COUPON_VIEW_DATABASE_INTERFACE;
    }

    public static Realm getDatabase() {
        // Each call opens a Realm that the caller must close, as the try-with-resources blocks in
        // this class do.
        return Realm.getDefaultInstance();
    }

    public static EntryPointInterface getEntryPointInterface() {
        return ENTRY_POINT_INTERFACE;
    }

    public static EventDatabaseInterface getEventInterface() {
        return EVENT_INTERFACE;
    }

    public static FavoriteDatabaseInterface getFavoriteInterface() {
        return FAVORITE_INTERFACE;
    }

    /**
     * Returns null when no row exists for the entity's name; if there are duplicates, findFirst
     * picks one of them.
     */
    public static Date getLastUpdate(TimeStampId entity) {
        // The timestamp is read inside the block because a Realm object can't be used after its
        // Realm is closed.
        try (Realm db = getDatabase()) {
            RealmUpdateTimestamp realmTimestamp = db.where(RealmUpdateTimestamp.class).equalTo("id", entity.name()).findFirst();
            if (realmTimestamp != null) {
                return realmTimestamp.getTimestamp();
            }
        }
        return null;
    }

    public static LocationDatabaseInterface getLocationInterface() {
        return LOCATION_INTERFACE;
    }

    public static PersonDatabaseInterface getPersonDatabaseInterface() {
        return PERSON_DATABASE_INTERFACE;
    }

    public static RatingDatabaseInterface getRatingInterface() {
        return RATING_INTERFACE;
    }

    public static void init(Context context) {
        // Realm.init must run before any RealmConfiguration is built, and that includes the one
        // built by the favorites interface.
        Realm.init(context);
        // A schema change wipes the default database instead of migrating it, and this setting
        // does not cover the separately configured favorites store.
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build());
        FAVORITE_INTERFACE.init();
    }

    /**
     * A null date clears the entity's timestamp; any other date creates a row or updates the
     * existing one.
     */
    public static void setLastUpdate(TimeStampId entity, Date lastUpdate) {
        try (Realm database = getDatabase()) {
            database.beginTransaction();
            RealmResults<RealmUpdateTimestamp> logEntries = database.where(RealmUpdateTimestamp.class).equalTo("id", entity.name()).findAll();
            // A null date with no existing row matches neither branch, so the transaction commits
            // without changes.
            if (logEntries.isEmpty() && lastUpdate != null) {
                // realmId is assigned by hand as the current maximum plus one; for example, ids 1
                // to 3 give 4, and on an empty table max is null so the first id is 1.
                Number max = database.where(RealmUpdateTimestamp.class).max("realmId");
                int nextId = max != null ? max.intValue() + 1 : 1;
                RealmUpdateTimestamp logEntry = new RealmUpdateTimestamp();
                logEntry.setRealmId(nextId);
                logEntry.setId(entity.name());
                logEntry.setTimestamp(lastUpdate);
                database.copyToRealm(logEntry);
            } else if (!logEntries.isEmpty()) {
                if (lastUpdate != null) {
                    // keep only the first entry, drop any duplicates
                    boolean firstItem = true;
                    for (RealmUpdateTimestamp logEntry : logEntries) {
                        if (firstItem) {
                            logEntry.setTimestamp(lastUpdate);
                            database.copyToRealmOrUpdate(logEntry);
                        } else {
                            logEntry.deleteFromRealm();
                        }
                        firstItem = false;
                    }
                } else {
                    // A null date removes every row for this entity, so getLastUpdate returns null
                    // afterwards.
                    logEntries.deleteAllFromRealm();
                }
            }
            database.commitTransaction();
        }
    }

    /**
     * Rows are matched by name(), so a renamed constant no longer finds its stored timestamp.
     */
    public enum TimeStampId {
        Location,
        Coupon,
        Event,
        Redemptions,
        Favorites,
        Persons
    }


}
