/*
 * Maps the single model class RealmFavorite to its proxy class for a Realm module, answering
 * Realm's schema, column, name and instance requests. Each method compares the class it gets with
 * RealmFavorite and delegates to the matching proxy's static helpers or constructor. Any other
 * class ends in the missing-proxy exception. newInstance fills a per-thread object context around
 * the proxy's construction and empties it afterwards.
 */
package io.realm;

import de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class FavoritesRealmSchemaMediator extends io.realm.internal.RealmProxyMediator {

    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 1 matches the one model class, and the set is wrapped unmodifiable so
        // getModelClasses can return it directly.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(1);
        modelClasses.add(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class);
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<>(1);
        infoMap.put(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class, de_fenvovex_spectre_thankslocals_database_realmentitites_RealmFavoriteRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base class check runs first, and a class that is not RealmFavorite falls through to
        // the missing-proxy exception.
        checkClass(clazz);

        if (clazz.equals(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class)) {
            return de_fenvovex_spectre_thankslocals_database_realmentitites_RealmFavoriteRealmProxy.createColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class)) {
            // The model's name without its package.
            return "RealmFavorite";
        }
        throw getMissingProxyClassException(clazz);
    }

    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is filled before the proxy is constructed and cleared in finally, so it
            // is empty again even when the class check or the constructor throws.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class)) {
                return clazz.cast(new de_fenvovex_spectre_thankslocals_database_realmentitites_RealmFavoriteRealmProxy());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            objectContext.clear();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public boolean transformerApplied() {
        return true;
    }

    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Managed objects are proxy subclasses, so the model class is their superclass
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        // An unmanaged RealmFavorite and a managed proxy of it both resolve to RealmFavorite and
        // take this branch.
        if (clazz.equals(de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite.class)) {
            // The arguments go unchanged to the proxy's copyOrUpdate, and its result is cast back
            // to E.
            return (E) clazz.cast(de_fenvovex_spectre_thankslocals_database_realmentitites_RealmFavoriteRealmProxy.copyOrUpdate(realm, (de.fenvovex.spectre.thankslocals.database.realmentitites.RealmFavorite) obj, update, cache));
        }
        throw getMissingProxyClassException(clazz);
    }
}
