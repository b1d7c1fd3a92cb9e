/*
 * An immutable favorite marker for one entity, identified by an entity type and an entity id,
 * which always reports itself as active. Its id is the type and the entity id joined with no
 * separator.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.entities.EntityState;

public class FavoriteImpl implements Favorite {
    private final String type;
    private final String entityId;
    private final boolean isFavorite;

    /**
     * The isFavorite flag is stored as given, so a false value still yields an object whose state
     * is active.
     */
    public FavoriteImpl(String type, String entityId, boolean isFavorite) {
        this.type = type;
        this.entityId = entityId;
        this.isFavorite = isFavorite;
    }

    @Override
    public String getEntityId() {
        return this.entityId;
    }

    @Override
    public String getEntityType() {
        return this.type;
    }

    @Override
    public String getId() {
        // Plain concatenation with no separator, so type "location" and entityId "42" give
        // "location42".
        return type + entityId;
    }

    @Override
    public EntityState getState() {
        return EntityState.active;
    }

    @Override
    public boolean isFavorite() {
        return this.isFavorite;
    }
}
