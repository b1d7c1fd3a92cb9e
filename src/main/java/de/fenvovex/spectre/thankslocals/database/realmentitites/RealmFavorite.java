/*
 * Persists a favorite flag for another entity, which it refers to by an entity id and a type
 * string rather than by a Realm link. It takes part in updates through UpdateableRealmEntity but
 * owns no linked objects, so deleteChildren has nothing to remove, and its state is always
 * reported as active.
 */
package de.fenvovex.spectre.thankslocals.database.realmentitites;

import de.fenvovex.spectre.thankslocals.database.Favorite;
import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.EntityState;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RealmFavorite extends RealmObject implements Favorite, UpdateableRealmEntity {

    /**
     * Realm primary key, assigned through setRealmId and distinct from the domain id.
     */
    @PrimaryKey
    private long realmId;

    private String id;
    private boolean isFavorite;
    private String entityId;
    private String entityType;

    public RealmFavorite() {
    }

    /**
     * Empty because this record links no other Realm objects.
     */
    @Override
    public void deleteChildren() {

    }

    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public void setRealmId(long realmId) {
        this.realmId = realmId;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

}
