/*
 * A stored favorite flag for one entity, identified by entity id and entity type.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.UpdateableEntity;

public interface Favorite extends UpdateableEntity {

    String getEntityId();

    String getEntityType();

    boolean isFavorite();
}
