/* Realm stand-in (io.realm): the proxy Realm's annotation processor generates for RealmFavorite.
   Managed favorites are instances of it; FavoritesRealmSchemaMediator names its static members. */
package io.realm;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import java.util.Map;

public class de_fenvovex_spectre_thankslocals_database_realmentitites_RealmFavoriteRealmProxy extends RealmFavorite implements RealmObjectProxy {
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo();
    }

    public static ColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ColumnInfo(RealmFavorite.class);
    }

    public static RealmFavorite copyOrUpdate(Realm realm, RealmFavorite object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        return realm.copy(object, update);
    }
}
