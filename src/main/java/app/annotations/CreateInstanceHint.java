/*
 * Marker for types whose message defaults to advising a real instance; it is recorded in class
 * files but not kept at runtime, and subclasses inherit it.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface CreateInstanceHint {

    String value() default "Create a real instance instead";
}
