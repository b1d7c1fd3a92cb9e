/* Realm stand-in (io.realm.internal): one stored object: its model class, its key in the store and
   its field values (a link is the linked row's key, a list is a List of keys). */
package io.realm.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Row {
    public final Class<?> cls;
    public final long key;
    public final Map<String, Object> values;

    public Row(Class<?> cls, long key, Map<String, Object> values) {
        this.cls = cls;
        this.key = key;
        this.values = values;
    }

    public Row copy() {
        Map<String, Object> copy = new HashMap<>(values);
        copy.replaceAll((name, value) -> value instanceof List ? new ArrayList<>((List<?>) value) : value);
        return new Row(cls, key, copy);
    }
}
