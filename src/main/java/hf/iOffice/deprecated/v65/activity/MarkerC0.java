/*
 * Declares an empty final class that has no fields or methods of its own.
 */
package hf.iOffice.deprecated.v65.activity;

public final class MarkerC0 {
}
