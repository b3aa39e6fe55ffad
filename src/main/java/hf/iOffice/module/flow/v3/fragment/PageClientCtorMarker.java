/*
 * Declares an empty final marker type with no fields, constructors or methods.
 */
package hf.iOffice.module.flow.v3.fragment;

public final class PageClientCtorMarker {
}
