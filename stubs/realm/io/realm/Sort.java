/*
 * Stand-in for io.realm.Sort from Realm Java, written for this project: Realm's database is native
 * code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in this
 * folder keeps objects in memory and sorts query results itself.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
