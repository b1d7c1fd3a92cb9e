/*
 * Two-way conversion contract between an app entity type and its Realm storage type.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import io.realm.Realm;

interface Transformator<EntityType, RealmType> {
    EntityType fromRealm(Realm realm, RealmType realmEntity);

    RealmType toRealm(Realm realm, EntityType entity);
}
