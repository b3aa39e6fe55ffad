/*
 * Stand-in for io.realm.RealmResults from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. The results of a query, kept up to date as Realm's are: they
 * are worked out again whenever the store has changed since they were last read.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> condition;
    private final String sortField;
    private final Sort sortOrder;
    private List<E> rows;
    private long rowsVersion = -1;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> condition, String sortField, Sort sortOrder) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = condition;
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        long version = realm.store.version();
        if (version != rowsVersion) {
            rows = realm.store.find(clazz, condition, sortField, sortOrder);
            rowsVersion = version;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> current = rows();
        if (current.isEmpty()) {
            return false;
        }
        realm.store.remove(current);
        return true;
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName);
        return new RealmResults<>(realm, clazz, condition, fieldName, sortOrder);
    }
}
