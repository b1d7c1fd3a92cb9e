/*
 * Writes entities into Realm by matching them on their id field. Each entity either inserts a new
 * row, deletes every stored match, or updates the first match and removes duplicates, depending on
 * whether matches exist and whether the entity is marked deleted. The single-entity method expects
 * an open transaction, which the collection method opens and commits around all its entities.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.transformator.UpdateTransformator;
import de.fenvovex.spectre.thankslocals.entities.EntityState;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.Collection;

class RealmUpdater {
    public static <EntityType extends UpdateableEntity, RealmType extends RealmObject & UpdateableRealmEntity> void update(
            Realm database, EntityType entity, Class realmType, UpdateTransformator<EntityType, RealmType> transformator) {

        // All rows with the entity's id are fetched, so the code can handle duplicate rows as well
        // as single ones.
        RealmResults<RealmType> existingEntities = database.where(realmType).equalTo("id", entity.getId()).findAll();
        // A new entity that is already marked deleted has nothing to store, so it falls through
        // every branch and is skipped.
        if (existingEntities.size() == 0 && !EntityState.deleted.equals(entity.getState())) {
            Number maxId = database.where(realmType).max("realmId");
            // The next realmId is one above the current maximum. A maximum of 7 gives 8, and an
            // empty table, where max returns null, gives 1.
            int nextId = (maxId == null) ? 1 : maxId.intValue() + 1;
            RealmType newEntity = transformator.toRealm(database, entity);
            newEntity.setRealmId(nextId);
            database.copyToRealm(newEntity);
        } else if (existingEntities.size() > 0 && EntityState.deleted.equals(entity.getState())) {
            // Children are removed first because deleteAllFromRealm only removes the matched rows
            // themselves.
            for (RealmType realmEntity : existingEntities) {
                realmEntity.deleteChildren();
            }
            existingEntities.deleteAllFromRealm();
        } else if (existingEntities.size() > 0) {
            // The first match is updated, any duplicates with the same id are removed
            boolean isFirst = true;
            for (RealmType realmEntity : existingEntities) {
                // Children are cleared on every match, including the one kept, so update can
                // rebuild them from the entity.
                realmEntity.deleteChildren();
                if (isFirst) {
                    transformator.update(database, entity, realmEntity);
                    database.copyToRealmOrUpdate(realmEntity);
                } else {
                    realmEntity.deleteFromRealm();
                }
                isFirst = false;
            }
        }
    }

    public static <EntityType extends UpdateableEntity, RealmType extends RealmObject & UpdateableRealmEntity> void update(
            Realm database, Collection<EntityType> entities, Class realmType, UpdateTransformator<EntityType, RealmType> transformator) {
        // One transaction covers the whole batch, so the entities are committed together.
        database.beginTransaction();
        for (EntityType entity : entities) {
            update(database, entity, realmType, transformator);
        }
        database.commitTransaction();
    }
}
