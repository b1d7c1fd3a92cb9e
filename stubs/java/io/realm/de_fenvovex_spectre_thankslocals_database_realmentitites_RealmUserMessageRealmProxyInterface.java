/* Realm stand-in (io.realm): accessor interface Realm's annotation processor generates for RealmUserMessage. */
package io.realm;

public interface de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUserMessageRealmProxyInterface {
    String realmGet$code();

    void realmSet$code(String code);

    String realmGet$message();

    void realmSet$message(String message);
}
