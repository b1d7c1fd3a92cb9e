/*
 * Holds a code and a message text as a Realm object exposed through UserMessage.
 * EntryPointTransformator creates one with realm.createObject, copies both fields from the
 * incoming message and attaches it to the entry point, or sets that reference to null when there
 * is no message. Getters and setters delegate to the realmGet$ and realmSet$ accessors, so a
 * managed proxy reads and writes stored values.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.UserMessage;

import io.realm.RealmObject;
import io.realm.de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUserMessageRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmUserMessage extends RealmObject
        implements UserMessage,
        de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUserMessageRealmProxyInterface {

    private String code;
    private String message;

    public RealmUserMessage() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getCode() {
        return realmGet$code();
    }

    @Override
    public String getMessage() {
        return realmGet$message();
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public void realmSet$code(String code) {
        this.code = code;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    /**
     * Setters store whatever they receive, including null.
     */
    public void setCode(String code) {
        realmSet$code(code);
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }
}
