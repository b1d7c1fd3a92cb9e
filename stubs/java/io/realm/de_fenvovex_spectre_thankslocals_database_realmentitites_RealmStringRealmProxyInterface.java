/* Realm stand-in (io.realm): accessor interface Realm's annotation processor generates for RealmString. */
package io.realm;

public interface de_fenvovex_spectre_thankslocals_database_realmentitites_RealmStringRealmProxyInterface {
    String realmGet$value();

    void realmSet$value(String value);
}
