/*
 * Stand-in for io.realm.annotations.Index from Realm Java, written for this project: Realm's database
 * is native code built for phones, which a plain JVM under Robolectric cannot load, so the stand-in in
 * io.realm keeps objects in memory and searches every object; this mark changes nothing there.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
