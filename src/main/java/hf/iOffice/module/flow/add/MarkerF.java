/*
 * Declares an empty final class that has no fields or methods.
 */
package hf.iOffice.module.flow.add;

public final class MarkerF {
}
