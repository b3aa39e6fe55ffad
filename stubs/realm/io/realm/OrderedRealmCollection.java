/*
 * Stand-in for io.realm.OrderedRealmCollection from Realm Java, written for this project: Realm's
 * database is native code built for phones, which a plain JVM under Robolectric cannot load, so the
 * stand-in in this folder keeps objects in memory. RealmResults and RealmList are ordered collections.
 */
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
