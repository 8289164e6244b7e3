// Stand-in for Realm's io.realm.RealmResults: the rows a query found, in table order.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds a fixed copy of the rows, unlike Realm's results, which stay live.
 */
public class RealmResults<E> extends ArrayList<E> {
    private final BaseRealm realm;

    RealmResults(BaseRealm realm, Collection<E> rows) {
        super(rows);
        this.realm = realm;
    }

    public boolean deleteAllFromRealm() {
        realm.delete(this);
        clear();
        return true;
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort sortOrder) {
        RealmResults<E> sorted = new RealmResults<>(realm, this);
        sorted.sort((a, b) -> BaseRealm.compare(realm.get(a, field), realm.get(b, field)));
        return sorted;
    }
}
