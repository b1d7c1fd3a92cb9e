/* Realm stand-in (io.realm): an in-memory object database. Each RealmConfiguration name has one
   store, shared by all threads. Committed rows are never changed in place: a write transaction (one
   at a time per store) works on a copy of them that commitTransaction publishes and
   cancelTransaction drops, so readers on other threads always see committed data. Objects handed
   out are managed copies of rows; fields set on them inside a transaction are stored on commit
   (only those that changed), @Ignore fields never. */
package io.realm;

import android.content.Context;

import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm extends BaseRealm {
    private static final Map<String, Store> STORES = new ConcurrentHashMap<>();
    private static volatile RealmConfiguration defaultConfiguration;

    private static final class Store {
        final RealmProxyMediator mediator;
        final ReentrantLock writeLock = new ReentrantLock();
        final Map<Class<?>, ColumnInfo> columns = new ConcurrentHashMap<>();
        volatile Map<Long, Row> rows = new LinkedHashMap<>();
        long nextKey = 1;

        Store(RealmProxyMediator mediator) {
            this.mediator = mediator;
        }
    }

    private final Store store;
    // Set only during a write transaction: its rows, the managed objects handed out with the values
    // they were last stored with, and the unmanaged objects copied in.
    private Map<Long, Row> working;
    private Map<RealmObject, Map<String, Object>> handedOut;
    private Map<Object, Long> copied;

    private Realm(Store store) {
        this.store = store;
    }

    /** Starts with empty stores, as an in-memory database does in a new process. */
    public static void init(Context context) {
        STORES.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        return getInstance(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(STORES.computeIfAbsent(configuration.name, name -> new Store(configuration.mediator)));
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        columns(clazz);
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        // A second call before commit starts over from the committed rows; Realm throws
        // IllegalStateException instead.
        store.writeLock.lock();
        working = new LinkedHashMap<>();
        for (Row row : store.rows.values()) {
            working.put(row.key, row.copy());
        }
        handedOut = new IdentityHashMap<>();
        copied = new IdentityHashMap<>();
    }

    public void commitTransaction() {
        checkInTransaction();
        for (Map.Entry<RealmObject, Map<String, Object>> entry : handedOut.entrySet()) {
            Row row = working.get(entry.getKey().key);
            if (row != null) {
                write(entry.getKey(), row, entry.getValue());
            }
        }
        store.rows = working;
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        endTransaction();
    }

    /** An open transaction is cancelled. */
    @Override
    public void close() {
        if (working != null) {
            cancelTransaction();
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkInTransaction();
        // A class with a @PrimaryKey is accepted here; Realm throws and asks for the key through
        // createObject(Class, Object).
        Row row = new Row(clazz, store.nextKey++, new HashMap<>());
        RealmObject object = newObject(clazz, row);
        working.put(row.key, row);
        write(object, row, null);
        handedOut.put(object, row.copy().values);
        return clazz.cast(object);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return copyOrUpdate(object, false);
    }

    /** Matches an existing row on the @PrimaryKey; an object already managed here is returned as is. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return copyOrUpdate(object, true);
    }

    private <E extends RealmModel> E copyOrUpdate(E object, boolean update) {
        return store.mediator != null ? store.mediator.copyOrUpdate(this, object, update, new HashMap<>()) : copy(object, update);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmModel> E copy(E object, boolean update) {
        checkInTransaction();
        RealmObject realmObject = (RealmObject) object;
        if (realmObject.realm != null && realmObject.realm.store == store) {
            return object;
        }
        return (E) materialize(working.get(key(realmObject, update)), working, new HashMap<>());
    }

    /** Removes the object's row and every link to it. */
    void delete(RealmObject object) {
        checkInTransaction();
        if (working.remove(object.key) == null) {
            return;
        }
        for (Row row : working.values()) {
            ColumnInfo columns = columns(row.cls);
            for (int i = 0; i < columns.kinds.length; i++) {
                String name = columns.fields.get(i).getName();
                if (columns.kinds[i] == ColumnInfo.LINK && Objects.equals(row.values.get(name), object.key)) {
                    row.values.put(name, null);
                } else if (columns.kinds[i] == ColumnInfo.LIST) {
                    ((List<?>) row.values.get(name)).removeAll(Collections.singleton(object.key));
                }
            }
        }
    }

    /** The rows this Realm reads: its transaction's, else the store's committed ones. */
    Map<Long, Row> rows() {
        return working != null ? working : store.rows;
    }

    ColumnInfo columns(Class<?> clazz) {
        return store.columns.computeIfAbsent(clazz, c -> store.mediator != null
                ? store.mediator.createColumnInfo(c.asSubclass(RealmModel.class), null) : new ColumnInfo(c));
    }

    /** A managed object holding the row's values; linked rows become managed objects too. */
    RealmObject materialize(Row row, Map<Long, Row> rows, Map<Long, RealmObject> made) {
        RealmObject object = made.get(row.key);
        if (object != null) {
            return object;
        }
        object = newObject(row.cls, row);
        made.put(row.key, object);
        ColumnInfo columns = columns(row.cls);
        for (int i = 0; i < columns.kinds.length; i++) {
            Object value = row.values.get(columns.fields.get(i).getName());
            if (columns.kinds[i] == ColumnInfo.LINK) {
                value = value == null ? null : materialize(rows.get(value), rows, made);
            } else if (columns.kinds[i] == ColumnInfo.LIST) {
                RealmList<Object> list = new RealmList<>();
                for (Object key : (List<?>) value) {
                    list.add(materialize(rows.get(key), rows, made));
                }
                value = list;
            }
            ColumnInfo.set(columns.fields.get(i), object, copyOf(value));
        }
        if (rows == working) {
            handedOut.put(object, row.copy().values);
        }
        return object;
    }

    private RealmObject newObject(Class<?> clazz, Row row) {
        ColumnInfo columns = columns(clazz);
        if (store.mediator != null) {
            return (RealmObject) store.mediator.newInstance(clazz.asSubclass(RealmModel.class), this, row, columns, true, Collections.emptyList());
        }
        RealmObjectContext context = objectContext.get();
        context.set(this, row, columns, true, Collections.emptyList());
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No new instance of " + clazz.getName(), e);
        } finally {
            context.clear();
        }
    }

    /** Stores the object's fields in the row; with last given, only those that differ from it. */
    private void write(RealmObject object, Row row, Map<String, Object> last) {
        ColumnInfo columns = columns(row.cls);
        for (int i = 0; i < columns.kinds.length; i++) {
            Field field = columns.fields.get(i);
            Object value = ColumnInfo.get(field, object);
            if (columns.kinds[i] == ColumnInfo.LINK) {
                value = key(value, false);
            } else if (columns.kinds[i] == ColumnInfo.LIST) {
                List<Long> keys = new ArrayList<>();
                for (Object element : value != null ? (List<?>) value : Collections.emptyList()) {
                    Long key = key(element, false);
                    if (key != null) {
                        keys.add(key);
                    }
                }
                value = keys;
            }
            if (last == null || !Objects.equals(value, last.get(field.getName()))) {
                row.values.put(field.getName(), copyOf(value));
            }
        }
    }

    /** The row key of a linked object; an unmanaged one is copied in first (once per transaction). */
    private Long key(Object value, boolean update) {
        if (value == null) {
            return null;
        }
        RealmObject object = (RealmObject) value;
        if (object.realm != null && object.realm.store == store) {
            return working.containsKey(object.key) ? object.key : null;
        }
        Long key = copied.get(object);
        if (key == null) {
            Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            Field primaryKey = columns(clazz).primaryKey;
            Row row = null;
            // Without a @PrimaryKey, an update adds a new row here; Realm's copyToRealmOrUpdate
            // throws IllegalArgumentException instead.
            for (Row candidate : update && primaryKey != null ? working.values() : Collections.<Row>emptyList()) {
                if (candidate.cls == clazz && Objects.equals(candidate.values.get(primaryKey.getName()), ColumnInfo.get(primaryKey, object))) {
                    row = candidate;
                    break;
                }
            }
            // A primary key that is already stored gives a second row under copyToRealm; Realm
            // throws RealmPrimaryKeyConstraintException.
            if (row == null) {
                row = new Row(clazz, store.nextKey++, new HashMap<>());
                working.put(row.key, row);
            }
            key = row.key;
            copied.put(object, key);
            write(object, row, null);
        }
        return key;
    }

    private static Object copyOf(Object value) {
        return value instanceof Date ? new Date(((Date) value).getTime()) : value;
    }

    private void checkInTransaction() {
        if (working == null) {
            throw new IllegalStateException("A write needs an open transaction");
        }
    }

    private void endTransaction() {
        working = null;
        handedOut = null;
        copied = null;
        store.writeLock.unlock();
    }
}
