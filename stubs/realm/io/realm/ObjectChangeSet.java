/*
 * Stand-in for io.realm.ObjectChangeSet from Realm Java, written for this project: Realm's database is
 * native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * this folder keeps objects in memory. The app only passes change sets along (changes/ObjectChange),
 * so the type has no members.
 */
package io.realm;

public interface ObjectChangeSet {
}
