/*
 * Marks Realm objects that carry children and an updatable id, and can take a realmId.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

public interface UpdateableRealmEntity extends ChildRealmEntity, UpdateableEntity {
    void setRealmId(long id);
}
