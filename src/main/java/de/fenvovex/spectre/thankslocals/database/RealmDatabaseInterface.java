/*
 * Generic Realm access for one entity type, using a transformator to turn stored Realm objects
 * into entities and back. Reads take a caller-owned Realm and convert each match with fromRealm.
 * deleteAll and the collection update open and close their own Realm instance, while the
 * single-entity update runs on the given Realm. Writes are handed to RealmUpdater, which inserts,
 * updates or deletes rows depending on whether the id exists and on the entity's state.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.transformator.UpdateTransformator;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RealmDatabaseInterface<EntityType extends UpdateableEntity, RealmType extends RealmObject & UpdateableRealmEntity> {

    /**
     * Converts between stored Realm objects and entities in both directions and updates stored
     * objects in place.
     */
    private final UpdateTransformator<EntityType, RealmType> transformator;
    /**
     * Realm class that every query of this interface runs against.
     */
    private final Class realmType;

    RealmDatabaseInterface(UpdateTransformator<EntityType, RealmType> transformator, Class realmType) {
        this.transformator = transformator;
        this.realmType = realmType;
    }

    public void deleteAll() {
        // try-with-resources closes the Realm this method opened, even when a step throws.
        try (Realm database = this.getDatabaseInstance()) {
            database.beginTransaction();
            RealmResults<RealmType> results = database.where(this.realmType).findAll();
            for (RealmType object : results) {
                // Each object clears its own children before the objects themselves are removed,
                // so linked records are not left behind.
                object.deleteChildren();
            }
            results.deleteAllFromRealm();
            database.commitTransaction();
        }
    }

    /**
     * Looks up by the "id" field and takes the first match, returning null when nothing matches.
     * The given Realm stays open and is owned by the caller.
     */
    public EntityType get(Realm database, String id) {
        RealmType realmEntity = (RealmType) database.where(this.realmType).equalTo("id", id).findFirst();
        if (realmEntity != null) {
            return this.transformator.fromRealm(database, realmEntity);
        } else {
            return null;
        }
    }

    public List<EntityType> getAll(Realm database) {
        // A null generator means no extra condition, so every stored object of the Realm type is
        // returned. Subclasses that override the two-argument getAll also apply their filter here.
        return this.getAll(database, null);
    }

    public List<EntityType> getAll(Realm database, WhereClauseGenerator<RealmQuery> whereClauseGenerator) {
        RealmQuery query = database.where(this.realmType);
        if (whereClauseGenerator != null) {
            query = whereClauseGenerator.applyWhereClause(query);
        }
        RealmResults<RealmType> results = (RealmResults<RealmType>) query.findAll();
        // Sized from the result count, since each match yields exactly one converted entity.
        ArrayList<EntityType> entities = new ArrayList<>(results.size());
        for (RealmType result : results) {
            entities.add(this.transformator.fromRealm(database, result));
        }
        return entities;
    }

    public Realm getDatabaseInstance() {
        return DatabaseInterfaces.getDatabase();
    }

    Class getRealmType() {
        return realmType;
    }

    protected UpdateTransformator<EntityType, RealmType> getTransformator() {
        return transformator;
    }

    /**
     * Wraps a single RealmUpdater call in a transaction on the caller's Realm and leaves that
     * Realm open.
     */
    protected void update(Realm database, EntityType entity) {
        database.beginTransaction();
        RealmUpdater.update(database, entity, this.realmType, this.transformator);
        database.commitTransaction();
    }

    public void update(Collection<? extends EntityType> entities) {
        // Opens and closes its own Realm. RealmUpdater begins and commits the transaction around
        // the whole collection.
        try (Realm database = this.getDatabaseInstance()) {
            RealmUpdater.update(database, (Collection<EntityType>) entities, this.realmType, this.transformator);
        }
    }
}
