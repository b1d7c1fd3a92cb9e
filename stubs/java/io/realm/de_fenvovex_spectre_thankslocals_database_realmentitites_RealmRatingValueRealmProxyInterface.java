/* Realm stand-in (io.realm): accessor interface Realm's annotation processor generates for RealmRatingValue. */
package io.realm;

public interface de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRatingValueRealmProxyInterface {
    String realmGet$rating();

    void realmSet$rating(String rating);

    double realmGet$value();

    void realmSet$value(double value);
}
