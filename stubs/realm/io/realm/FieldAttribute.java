/*
 * Stand-in for io.realm.FieldAttribute from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects and the schema in memory. Used by RealmObjectSchema.addField.
 */
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY,
    REQUIRED
}
