/* Realm stand-in (io.realm.internal): the stored fields of a model class (not static, transient or
   @Ignore), each a plain value, a link to one object or a RealmList, and its @PrimaryKey field. */
package io.realm.internal;

import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ColumnInfo {
    public static final int VALUE = 0, LINK = 1, LIST = 2;

    public final List<Field> fields = new ArrayList<>();
    public final int[] kinds;
    public Field primaryKey;

    /**
     * Realm's ColumnInfo is abstract and is filled with column keys by generated code. This one
     * finds the fields itself by reflection, walking up the superclasses to RealmObject.
     */
    public ColumnInfo(Class<?> modelClass) {
        for (Class<?> c = modelClass; c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()
                        && !field.isAnnotationPresent(Ignore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                    if (field.isAnnotationPresent(PrimaryKey.class)) {
                        primaryKey = field;
                    }
                }
            }
        }
        kinds = new int[fields.size()];
        for (int i = 0; i < kinds.length; i++) {
            Class<?> type = fields.get(i).getType();
            kinds[i] = RealmList.class.isAssignableFrom(type) ? LIST : RealmModel.class.isAssignableFrom(type) ? LINK : VALUE;
        }
    }

    public static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
