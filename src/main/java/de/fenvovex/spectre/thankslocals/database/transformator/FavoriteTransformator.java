/*
 * Converts Favorite records to RealmFavorite and back. Values that already are RealmFavorite pass
 * through, and any other value becomes a new unmanaged object. copyArgs holds the field copy, so
 * toRealm and update always copy the same fields.
 */
package de.fenvovex.spectre.thankslocals.database.transformator;

import de.fenvovex.spectre.thankslocals.database.Favorite;
import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite;

import io.realm.Realm;

public class FavoriteTransformator
        implements UpdateTransformator<Favorite, RealmFavorite> {

    /**
     * Copies the id, entity id, entity type and favorite flag; no Realm is needed because nothing
     * nested is created.
     */
    private void copyArgs(Favorite entity, RealmFavorite realmFavorite) {
        realmFavorite.setId(entity.getId());
        realmFavorite.setEntityId(entity.getEntityId());
        realmFavorite.setEntityType(entity.getEntityType());
        realmFavorite.setFavorite(entity.isFavorite());
    }

    @Override
    public Favorite fromRealm(Realm realm, RealmFavorite entity) {
        return entity;
    }

    @Override
    public RealmFavorite toRealm(Realm realm, Favorite entity) {
        if (entity instanceof RealmFavorite) {
            return (RealmFavorite) entity;
        } else {
            RealmFavorite realmFavorite = new RealmFavorite();

            copyArgs(entity, realmFavorite);

            return realmFavorite;
        }
    }

    @Override
    public void update(Realm realm, Favorite entity, RealmFavorite realmFavorite) {
        copyArgs(entity, realmFavorite);
    }
}
