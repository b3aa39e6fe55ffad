/*
 * Part of the stand-in for Realm Java, written for this project: Realm's database is native code built
 * for phones, which a plain JVM under Robolectric cannot load. This class is the database in its
 * place: for each configuration name, the stored objects of each model class, kept in memory. Fields
 * are read by their names, as Realm's queries name them. One write transaction at a time; a cancelled
 * one puts the tables back as they were when it began.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

final class RealmStore {
    private static final Map<String, RealmStore> stores = new HashMap<>();

    private final RealmSchema schema = new RealmSchema();
    private final ReentrantLock writeLock = new ReentrantLock();
    private Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private Map<Class<?>, List<RealmModel>> tablesBeforeWrite;
    private long schemaVersion;
    private long version;

    /**
     * A new store starts empty at the configuration's schema version. An existing one opened with a
     * higher version is cleared (deleteRealmIfMigrationNeeded) or migrated.
     */
    static RealmStore open(RealmConfiguration configuration) {
        synchronized (stores) {
            RealmStore store = stores.get(configuration.name);
            if (store == null) {
                store = new RealmStore();
                store.schemaVersion = configuration.schemaVersion;
                stores.put(configuration.name, store);
            } else if (store.schemaVersion < configuration.schemaVersion) {
                if (configuration.deleteRealmIfMigrationNeeded) {
                    store.deleteAll();
                } else if (configuration.migration != null) {
                    configuration.migration.migrate(new DynamicRealm(store.schema), store.schemaVersion, configuration.schemaVersion);
                }
                store.schemaVersion = configuration.schemaVersion;
            }
            return store;
        }
    }

    void beginWrite() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            tablesBeforeWrite = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                tablesBeforeWrite.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
        }
    }

    void endWrite(boolean commit) {
        synchronized (this) {
            if (!commit) {
                tables = tablesBeforeWrite;
                version++;
            }
            tablesBeforeWrite = null;
        }
        writeLock.unlock();
    }

    synchronized long version() {
        return version;
    }

    /**
     * Stores the object and, following its fields, the models it refers to. An object with a primary
     * key that is already stored under that key is replaced when update is set, and refused when not.
     */
    synchronized void add(RealmModel object, boolean update) {
        add(object, update, Collections.newSetFromMap(new IdentityHashMap<>()));
        version++;
    }

    private void add(RealmModel object, boolean update, Set<Object> seen) {
        if (!seen.add(object)) {
            return;
        }
        List<RealmModel> table = tables.computeIfAbsent(object.getClass(), clazz -> new ArrayList<>());
        if (indexOfInstance(table, object) < 0) {
            Field primaryKey = primaryKeyField(object.getClass());
            int existing = -1;
            if (primaryKey != null) {
                Object key = read(primaryKey, object);
                for (int i = 0; i < table.size() && existing < 0; i++) {
                    if (Objects.equals(read(primaryKey, table.get(i)), key)) {
                        existing = i;
                    }
                }
                if (existing >= 0 && !update) {
                    throw new IllegalArgumentException("Primary key value already exists: " + key);
                }
            }
            if (existing >= 0) {
                table.set(existing, object);
            } else {
                table.add(object);
            }
        }
        for (Field field : fields(object.getClass())) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                add((RealmModel) value, update, seen);
            } else if (value instanceof RealmList) {
                for (Object element : (RealmList<?>) value) {
                    if (element instanceof RealmModel) {
                        add((RealmModel) element, update, seen);
                    }
                }
            }
        }
    }

    synchronized void remove(Collection<?> objects) {
        for (Object object : objects) {
            List<RealmModel> table = tables.get(object.getClass());
            int index = table == null ? -1 : indexOfInstance(table, object);
            if (index >= 0) {
                table.remove(index);
            }
        }
        version++;
    }

    synchronized void deleteAll() {
        tables.clear();
        version++;
    }

    /**
     * The stored objects of clazz that meet the condition, in stored order or sorted by the field;
     * ascending puts null values first.
     */
    synchronized <E> List<E> find(Class<E> clazz, Predicate<Object> condition, String sortField, Sort sortOrder) {
        List<E> result = new ArrayList<>();
        List<RealmModel> table = tables.get(clazz);
        if (table != null) {
            for (RealmModel object : table) {
                if (condition.test(object)) {
                    result.add(clazz.cast(object));
                }
            }
        }
        if (sortField != null) {
            final Field field = field(clazz, sortField);
            Comparator<E> byField = (a, b) -> compareValues(read(field, a), read(field, b));
            result.sort(sortOrder == Sort.DESCENDING ? byField.reversed() : byField);
        }
        return result;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException(String.format("Invalid query: field '%s' not found in class '%s'.", fieldName, clazz.getSimpleName()));
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Numbers are equal when their values are, whatever their boxed types.
     */
    static boolean sameValue(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).longValue() == ((Number) value).longValue();
        }
        return Objects.equals(stored, value);
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /**
     * The stored fields of a model class and its superclasses: not static, not transient, not @Ignore.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static int indexOfInstance(List<RealmModel> table, Object object) {
        for (int i = 0; i < table.size(); i++) {
            if (table.get(i) == object) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
