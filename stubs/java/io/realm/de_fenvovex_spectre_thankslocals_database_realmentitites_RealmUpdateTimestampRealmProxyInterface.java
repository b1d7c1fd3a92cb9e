/* Realm stand-in (io.realm): accessor interface Realm's annotation processor generates for RealmUpdateTimestamp. */
package io.realm;

import java.util.Date;

public interface de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUpdateTimestampRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String id);

    long realmGet$realmId();

    void realmSet$realmId(long realmId);

    Date realmGet$timestamp();

    void realmSet$timestamp(Date timestamp);
}
