/*
 * UI helpers that also inherit ToastHelper's members. One builds a spinner loading dialog; the
 * other paints the action bar and tints the status and navigation bars with a single colour
 * resource.
 */
package torvetor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.module.torvetor.R;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class JcbUiHelper extends ToastHelper {


    public static ProgressDialog createProgressDialog(Context context, boolean cancelAble) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog is returned unshown, so callers must show and dismiss it themselves.
        dialog.setMessage(context.getString(R.string.loading));
        dialog.setCancelable(cancelAble);
        return dialog;
    }

    @SuppressLint("NewApi")
    public static void setupToolbar(AppCompatActivity activity, final int colorId) {
        // Needs an activity that has a support action bar. colorId serves as the background
        // drawable here and as the bar tint below.
        activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(colorId));
        // From KitKat on, both system bars are made translucent so the tint drawn behind them
        // shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        SystemBarTintManager bar = new SystemBarTintManager(activity);
        bar.setStatusBarTintEnabled(true);
        bar.setNavigationBarTintEnabled(true);
        bar.setTintResource(colorId);
    }

}
