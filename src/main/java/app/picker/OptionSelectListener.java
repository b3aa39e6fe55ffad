/*
 * Callback through which MsgOptionFragment hands a tapped option's ID to its owner.
 */
package app.picker;

public interface OptionSelectListener {
    void onOptionSelected(int optionID);
}
