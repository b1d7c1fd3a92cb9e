/*
 * Converts between ListedString and RealmString. A RealmString passes through unchanged in both
 * directions, and any other ListedString has its value copied into a newly created managed
 * RealmString.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmString;
import de.fenvovex.spectre.thankslocals.entities.ListedString;

import io.realm.Realm;

class ListedStringTransformator implements Transformator<ListedString, RealmString> {
    static final ListedStringTransformator INSTANCE = new ListedStringTransformator();

    @Override
    public ListedString fromRealm(Realm realm, RealmString realmEntity) {
        return realmEntity;
    }

    @Override
    public RealmString toRealm(Realm realm, ListedString entity) {
        if (entity instanceof RealmString) {
            return (RealmString) entity;
        }

        // Needs an active write transaction, as createObject inserts the row immediately.
        RealmString realmString = realm.createObject(RealmString.class);
        realmString.setValue(entity.getValue());

        return realmString;
    }
}
