// Stand-in for Realm's io.realm.RealmQuery: filters the rows of one class.
package io.realm;

import java.util.List;

public class RealmQuery<E> {
    private final BaseRealm realm;
    private final List<E> rows;

    RealmQuery(BaseRealm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return filter(field, value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return filter(field, value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return filter(field, value);
    }

    private RealmQuery<E> filter(String field, Object value) {
        // Filtering happens at once on the snapshot that where took, so rows stored afterwards are
        // never seen, unlike Realm's lazily run queries.
        rows.removeIf(row -> BaseRealm.compare(realm.get(row, field), value) != 0);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, rows);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The largest value of field, or null when no row matches. */
    public Number max(String field) {
        Number max = null;
        for (E row : rows) {
            // A field holding a non-number throws ClassCastException here, whereas Realm throws
            // IllegalArgumentException.
            Number value = (Number) realm.get(row, field);
            if (max == null || BaseRealm.compare(value, max) > 0) { max = value; }
        }
        return max;
    }
}
