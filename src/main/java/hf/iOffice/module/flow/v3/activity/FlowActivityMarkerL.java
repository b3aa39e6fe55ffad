/*
 * Empty final class with no fields or methods and no behavior.
 */
package hf.iOffice.module.flow.v3.activity;

public final class FlowActivityMarkerL {
}
