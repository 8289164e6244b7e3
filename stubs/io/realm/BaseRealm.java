// Stand-in for Realm's io.realm.BaseRealm: what queries and results need from Realm and DynamicRealm.
package io.realm;

import java.io.Closeable;
import java.util.Collection;

public abstract class BaseRealm implements Closeable {

    /** The value of field in row, for queries and sorting. */
    abstract Object get(Object row, String field);

    abstract void delete(Collection<?> rows);

    @Override
    public void close() {
    }

    /** Orders numbers by value, other values by their natural order, null first. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) { return a == b ? 0 : a == null ? -1 : 1; }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
