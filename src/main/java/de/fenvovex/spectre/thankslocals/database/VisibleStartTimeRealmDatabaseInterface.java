/*
 * Variant of the generic Realm access that hides entities whose visibleStartTime has not yet
 * passed. Both reads add a visibleStartTime earlier than now condition, taken from the clock at
 * query time. Inherited writes and deleteAll are not filtered.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.transformator.UpdateTransformator;
import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.Date;
import java.util.List;

public class VisibleStartTimeRealmDatabaseInterface<EntityType extends UpdateableEntity, RealmType extends RealmObject & UpdateableRealmEntity>
        extends RealmDatabaseInterface<EntityType, RealmType> {

    public VisibleStartTimeRealmDatabaseInterface(UpdateTransformator<EntityType, RealmType> transformator, Class realmType) {
        super(transformator, realmType);
    }

    @Override
    public EntityType get(Realm database, String id) {
        RealmType realmEntity = (RealmType) database.where(this.getRealmType())
                .equalTo("id", id).lessThan("visibleStartTime", new Date()).findFirst();
        if (realmEntity != null) {
            return this.getTransformator().fromRealm(database, realmEntity);
        } else {
            return null;
        }
    }

    @Override
    public List<EntityType> getAll(Realm database, final WhereClauseGenerator<RealmQuery> whereClauseGenerator) {
        return super.getAll(database, new WhereClauseGenerator<RealmQuery>() {
            @Override
            public RealmQuery applyWhereClause(RealmQuery query) {
                // The caller's clause goes in first and the time condition is then added to the
                // resulting query. A null generator leaves only the time condition.
                if (whereClauseGenerator != null) {
                    query = whereClauseGenerator.applyWhereClause(query);
                }
                return query.lessThan("visibleStartTime", new Date());
            }
        });
    }
}
