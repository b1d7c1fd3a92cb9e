/* Realm stand-in (io.realm): accessor interface Realm's annotation processor generates for RealmRelId. */
package io.realm;

public interface de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRelIdRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$rel();

    void realmSet$rel(String rel);
}
