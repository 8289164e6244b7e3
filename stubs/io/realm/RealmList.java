// Stand-in for Realm's io.realm.RealmList: a plain list; stored as links to the rows of its element class.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
