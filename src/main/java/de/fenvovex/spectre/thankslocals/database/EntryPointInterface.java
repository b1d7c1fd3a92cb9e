/*
 * Realm store for the single entry point record, converted by EntryPointTransformator and read
 * under the fixed key "EntryPointId".
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmEntryPoint;
import de.fenvovex.spectre.thankslocals.database.transformator.EntryPointTransformator;
import de.fenvovex.spectre.thankslocals.entities.EntryPoint;

import io.realm.Realm;

public class EntryPointInterface extends RealmDatabaseInterface<EntryPoint, RealmEntryPoint> {
    public EntryPointInterface() {
        super(new EntryPointTransformator(), RealmEntryPoint.class);
    }

    public EntryPoint getEntryPoint(Realm database) {
        // Returns whatever the base get yields for that key, which can be null when nothing is
        // stored.
        return get(database, "EntryPointId");
    }
}
