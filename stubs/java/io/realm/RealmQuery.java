/* Realm stand-in (io.realm): conditions on one model class, tested against the rows the Realm
   reads. A field path may follow links and lists ("eventDates.id"); it matches when any value
   reached matches. */
package io.realm;

import io.realm.internal.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<BiPredicate<Row, Map<Long, Row>>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, found -> Objects.equals(found, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, found -> Objects.equals(found, value));
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return add(fieldName, found -> found != null && ((Date) found).before(value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return add(fieldName, found -> found != null && ((String) found).contains(value));
    }

    /** An empty array matches nothing. */
    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, Arrays.asList(values)::contains);
    }

    /** Null when no object matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (Row row : matches(realm.rows())) {
            Number value = (Number) row.values.get(fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Only objects matching at the time of the call are included. Realm's own findAll returns live
     * RealmResults that follow later changes to the store.
     */
    public RealmResults<E> findAll() {
        Map<Long, Row> rows = realm.rows();
        Map<Long, RealmObject> made = new HashMap<>();
        RealmResults<E> results = new RealmResults<>();
        for (Row row : matches(rows)) {
            results.add(clazz.cast(realm.materialize(row, rows, made)));
        }
        return results;
    }

    public E findFirst() {
        Map<Long, Row> rows = realm.rows();
        List<Row> matches = matches(rows);
        return matches.isEmpty() ? null : clazz.cast(realm.materialize(matches.get(0), rows, new HashMap<>()));
    }

    private RealmQuery<E> add(String path, Predicate<Object> condition) {
        // Field names are checked only while rows are matched, and only on rows the path reaches,
        // so a misspelled name on an empty store passes. Realm rejects an unknown field as soon as
        // the condition is added.
        conditions.add((row, rows) -> values(row, path, rows).stream().anyMatch(condition));
        return this;
    }

    private List<Row> matches(Map<Long, Row> rows) {
        List<Row> matches = new ArrayList<>();
        for (Row row : rows.values()) {
            if (row.cls == clazz && conditions.stream().allMatch(condition -> condition.test(row, rows))) {
                matches.add(row);
            }
        }
        return matches;
    }

    /** The values the path reaches from the row. */
    private static List<Object> values(Row row, String path, Map<Long, Row> rows) {
        List<Object> values = Collections.singletonList(row.key);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object key : values) {
                Row current = rows.get(key);
                if (current != null && !current.values.containsKey(name)) {
                    throw new IllegalArgumentException("No field " + name + " in the query path " + path);
                }
                Object value = current == null ? null : current.values.get(name);
                if (value instanceof List) {
                    next.addAll((List<?>) value);
                } else {
                    next.add(value);
                }
            }
            values = next;
        }
        return values;
    }
}
