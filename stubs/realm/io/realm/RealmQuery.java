/*
 * Stand-in for io.realm.RealmQuery from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory and this query tests each stored object of its class.
 * Conditions in a row must all hold; or() starts another alternative of the current group;
 * beginGroup()/endGroup() nest a group as one condition. A group with no condition matches all.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, final Object value) {
        final Field field = RealmStore.field(clazz, fieldName);
        groups.peek().add(object -> RealmStore.sameValue(RealmStore.read(field, object), value));
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() == 1) {
            throw new IllegalStateException("endGroup() without beginGroup().");
        }
        Group group = groups.pop();
        groups.peek().add(group::matches);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().or();
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        return new RealmResults<>(realm, clazz, groups.getLast()::matches, sortField, sortOrder);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private static class Group {
        private final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<>());
        }

        void add(Predicate<Object> condition) {
            alternatives.get(alternatives.size() - 1).add(condition);
        }

        void or() {
            alternatives.add(new ArrayList<>());
        }

        boolean matches(Object object) {
            boolean anyCondition = false;
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.isEmpty()) {
                    continue;
                }
                anyCondition = true;
                boolean all = true;
                for (Predicate<Object> condition : conditions) {
                    all = all && condition.test(object);
                }
                if (all) {
                    return true;
                }
            }
            return !anyCondition;
        }
    }
}
