/*
 * Stand-in for io.realm.RealmMigration from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. RealmStore runs a configuration's migration when a store is
 * opened again with a higher schema version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
