/*
 * Stand-in for io.realm.RealmObject from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. Model classes may extend this base instead of implementing
 * RealmModel.
 */
package io.realm;

public abstract class RealmObject implements RealmModel {
}
