/*
 * Declares a final class with no fields or methods.
 */
package hf.iOffice.widget.gestureLock;

public final class GestureLockDefaults {

}
