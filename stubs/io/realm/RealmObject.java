// Stand-in for Realm's io.realm.RealmObject.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    /** The store holding this object (null while unmanaged) and its row key there. */
    transient Realm.Store store;
    transient long key;

    public final void deleteFromRealm() {
        store.delete(Collections.singletonList(this));
    }
}
