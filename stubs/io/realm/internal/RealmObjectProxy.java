// Stand-in for Realm's io.realm.internal.RealmObjectProxy: the stand-in makes no proxy classes, so no model implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
