/*
 * Lifts a per-element Transformator to whole lists, converting each element in order through the
 * wrapped transformator in either direction; null stays null both ways.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTransformator<EntityType, RealmType extends RealmObject> implements Transformator<List<EntityType>, RealmList<RealmType>> {
    private final Transformator<EntityType, RealmType> transformator;

    public ListTransformator(Transformator<EntityType, RealmType> transformator) {
        this.transformator = transformator;
    }

    @Override
    public List<EntityType> fromRealm(Realm realm, RealmList<RealmType> realmEntity) {
        if (realmEntity == null) return null;
        // An empty realm list yields the shared immutable Collections.emptyList(), so callers must
        // not add to the result; a non-empty one yields a new ArrayList of the same size.
        if (realmEntity.isEmpty()) return Collections.emptyList();
        List<EntityType> entityList = new ArrayList<>(realmEntity.size());
        for (RealmType entity : realmEntity) {
            entityList.add(transformator.fromRealm(realm, entity));
        }
        return entityList;
    }

    @Override
    public RealmList<RealmType> toRealm(Realm realm, List<EntityType> entity) {
        if (entity == null) return null;
        // The RealmList itself is created unmanaged here, while its elements may already be
        // managed objects made by the element transformator; an empty input gives an empty
        // RealmList, not null.
        RealmList<RealmType> realmEntities = new RealmList<>();
        for (EntityType element : entity) {
            realmEntities.add(transformator.toRealm(realm, element));
        }
        return realmEntities;
    }
}
