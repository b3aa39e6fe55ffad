/*
 * Stand-in for io.realm.RealmSchema from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. The schema is a record of class names and their fields, kept
 * for migrations.
 */
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> objectSchemas = new HashMap<>();

    public RealmObjectSchema create(String className) {
        if (objectSchemas.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema objectSchema = new RealmObjectSchema(className);
        objectSchemas.put(className, objectSchema);
        return objectSchema;
    }

    public RealmObjectSchema get(String className) {
        return objectSchemas.get(className);
    }
}
