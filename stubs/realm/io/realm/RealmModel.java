/*
 * Stand-in for io.realm.RealmModel from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. Model classes implement this marker interface.
 */
package io.realm;

public interface RealmModel {
}
