/*
 * Favorite store kept in its own Realm file with its own schema, separate from the default
 * database. init must run after Realm.init and before any call to getDatabaseInstance, which
 * otherwise throws.
 */
package de.fenvovex.spectre.thankslocals.database;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite;
import de.fenvovex.spectre.thankslocals.database.transformator.FavoriteTransformator;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.annotations.RealmModule;

public class FavoriteDatabaseInterface extends RealmDatabaseInterface<Favorite, RealmFavorite> {

    private RealmConfiguration databaseConfig;

    FavoriteDatabaseInterface() {
        super(new FavoriteTransformator(), RealmFavorite.class);
    }

    @Override
    public Realm getDatabaseInstance() {
        if (databaseConfig == null) {
            throw new IllegalStateException("Database not initialized. Call Realm.init(Context) and FavoriteDatabaseInterface.init() before getting a database instance.");
        }
        return Realm.getInstance(databaseConfig);
    }

    public void init() {
        // Unlike the default configuration, this one does not set deleteRealmIfMigrationNeeded, so
        // a schema change does not wipe the favorites.
        databaseConfig = new RealmConfiguration.Builder()
                .name("favorites.realm")
                .schemaVersion(1)
                .modules(new FavoritesRealmSchema())
                .build();
    }

    /**
     * Realm module that limits favorites.realm to the RealmFavorite class.
     */
    @RealmModule(classes = {RealmFavorite.class})
    private class FavoritesRealmSchema {

    }
}
