/*
 * Small UI helpers: one toast at a time through a shared static Toast, OK-only alerts, dp and sp
 * conversions, soft-keyboard control, an EditText with its selection menu blocked, Picasso avatar
 * loading and chained date and time pickers. The picker path writes each dialog's choice into one
 * Calendar before the listener gets its Date.
 */
package com.valdavo.m2.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.valdavo.m2.common.model.DateType;

import java.util.Calendar;
import java.util.Date;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

public class ToastHelper {

    /**
     * The toast on screen, or null; each new toast cancels it first, so messages replace each
     * other instead of queuing.
     */
    private static Toast toast;

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        showToast(context, context.getText(resId), Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, CharSequence text, int duration) {
        cancelToast(context);
        toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    public static void cancelToast(Context context) {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void showAlert(Context context, int resId) {
        showAlert(context, context.getText(resId));
    }

    public static void showAlert(Context context, CharSequence text) {
        new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 2.5 gives 7.5 + 0.5 = 8 px, where a plain cast would give 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float pxToSp(float px, Context context) {
        // Divides by scaledDensity, which includes the user's font scale, so 42 px at
        // scaledDensity 3 becomes 14 sp.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token, so the hide request
        // has a window to act on.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void setupEditText(EditText editText) {
        // Turning off long click and returning false from onCreateActionMode keeps the copy and
        // paste selection menu from opening.
        editText.setLongClickable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public static void loadAvatar(Context context, AvatarImageView avatarView, String name, int empId, String url) {
        // An empty or null name is passed through as is, otherwise only its first character is
        // shown; the employee id as a string is the colour seed.
        avatarView.setTextAndColorSeed(TextUtils.isEmpty(name) ? name : name.substring(0, 1), String.valueOf(empId));
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).noPlaceholder().into(avatarView);
    }

    public static void showDateTimePicker(Context context, DateType dateType, Date date, OnDateSelectedListener listener) {
        Calendar calendar = Calendar.getInstance();
        // A null date starts the pickers at the current time.
        if (date != null) {
            calendar.setTime(date);
        }
        if (dateType == DateType.TYPE_HM) {
            showTimePicker(context, calendar, listener);
            return;
        }
        // Calendar months are zero-based on both sides, so the picker's month goes into set
        // unchanged. set replaces only year, month and day, so for TYPE_YMD the delivered Date
        // keeps the hour, minute and seconds of the starting date or of now.
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            if (dateType == DateType.TYPE_YMDHM) {
                showTimePicker(context, calendar, listener);
            } else {
                listener.onDateSelected(calendar.getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static void showTimePicker(Context context, Calendar calendar, OnDateSelectedListener listener) {
        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            // Only hour and minute are set; seconds and milliseconds stay as they were in the
            // starting Calendar. The final true asks for a 24-hour clock.
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            listener.onDateSelected(calendar.getTime());
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
