/*
 * Records a timestamp against a string id, with an additional long realmId, as a Realm object. The
 * setters and the single public getter go through the realmGet$ and realmSet$ accessors, so a
 * Realm proxy can back them with stored data. Unlike the other entities here, it implements no
 * domain interface.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import io.realm.RealmObject;
import io.realm.de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUpdateTimestampRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmUpdateTimestamp extends RealmObject
        implements de_fenvovex_spectre_thankslocals_database_realmentitites_RealmUpdateTimestampRealmProxyInterface {

    /**
     * Defaults to 0 until setRealmId is called, and it can only be read through realmGet$realmId
     * because there is no plain getter.
     */
    private long realmId;
    private String id;
    private Date timestamp;


    public RealmUpdateTimestamp() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    /**
     * Only public getter; id and realmId are readable only through their realmGet$ accessors.
     */
    public Date getTimestamp() {
        return realmGet$timestamp();
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public long realmGet$realmId() {
        return realmId;
    }

    @Override
    public Date realmGet$timestamp() {
        return timestamp;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    public void realmSet$realmId(long id) {
        this.realmId = id;
    }

    @Override
    public void realmSet$timestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setRealmId(long id) {
        realmSet$realmId(id);
    }

    public void setTimestamp(Date timestamp) {
        realmSet$timestamp(timestamp);
    }


}
