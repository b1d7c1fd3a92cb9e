/*
 * Adds in-place refresh to Transformator: update copies an entity's data into an existing Realm
 * object, which must be both a RealmObject and an UpdateableRealmEntity.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.UpdateableRealmEntity;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

import io.realm.Realm;
import io.realm.RealmObject;

public interface UpdateTransformator<EntityType extends UpdateableEntity, RealmType extends RealmObject & UpdateableRealmEntity> extends Transformator<EntityType, RealmType> {
    void update(Realm realm, EntityType entity, RealmType realmEntity);
}
