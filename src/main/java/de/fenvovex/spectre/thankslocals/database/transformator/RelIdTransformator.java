/*
 * Maps RelId to RealmRelId: a RealmRelId is returned unchanged both ways, and any other RelId has
 * its id and rel copied into a new managed RealmRelId.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmRelId;
import de.fenvovex.spectre.thankslocals.entities.RelId;

import io.realm.Realm;

class RelIdTransformator implements Transformator<RelId, RealmRelId> {
    static final RelIdTransformator INSTANCE = new RelIdTransformator();

    @Override
    public RelId fromRealm(Realm realm, RealmRelId realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmRelId toRealm(Realm realm, RelId entity) {
        if (entity instanceof RealmRelId) {
            return (RealmRelId) entity;
        }

        // Requires an open write transaction, because createObject inserts the row.
        RealmRelId relId = realm.createObject(RealmRelId.class);
        relId.setId(entity.getId());
        relId.setRel(entity.getRel());

        return relId;
    }
}
