/*
 * Holds an id and a rel string as a Realm object and exposes them through RelId. As in the other
 * entities here, getters and setters delegate to the realmGet$ and realmSet$ accessors, so a Realm
 * proxy can redirect them to stored data while an unmanaged instance reads and writes its own
 * fields.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.entities.RelId;

import io.realm.RealmObject;
import io.realm.de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRelIdRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmRelId extends RealmObject
        implements RelId,
        de_fenvovex_spectre_thankslocals_database_realmentitites_RealmRelIdRealmProxyInterface {

    private String id;
    private String rel;

    public RealmRelId() {
        // Realm proxies need their object context injected on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String getId() { return realmGet$id(); }

    @Override
    public String getRel() { return realmGet$rel(); }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$rel() {
        return rel;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$rel(String rel) {
        this.rel = rel;
    }

    /**
     * Setters keep the accessor route too; on a managed proxy a write only succeeds inside a Realm
     * write transaction.
     */
    public void setId(String id) {
        realmSet$id(id);
    }

    public void setRel(String rel) {
        realmSet$rel(rel);
    }
}
