/*
 * Time picker that acts like the platform dialog, except its onStop body is empty, so the
 * framework's own onStop handling is skipped.
 */
package velmenia;

import android.app.TimePickerDialog;
import android.content.Context;

public class CustomTimePickerDialog extends TimePickerDialog {

    public CustomTimePickerDialog(Context context, OnTimeSetListener onTimeSetListener, int hour, int minute, boolean is24HourView) {
        super(context, onTimeSetListener, hour, minute, is24HourView);
    }

    @Override
    public void onStop() {
        // 不调用 super.onStop()
    }
}
