/*
 * Date picker that acts like the platform dialog, except its onStop body is empty, so the
 * framework's own onStop handling is skipped.
 */
package velmenia;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog {

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onStop() {
        // 不调用 super.onStop()
    }
}
