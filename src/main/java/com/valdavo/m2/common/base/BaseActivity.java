/*
 * Base class for the app's activities, giving them shared loading-dialog, toast and navigation
 * helpers. onCreate hides the soft keyboard, forces the overflow menu button and sets the theme.
 * It also registers the activity with ActivityManager2 and turns the action bar's home button into
 * a "back" control that finishes the activity. onDestroy unregisters the activity and releases the
 * progress dialog, which the show and dismiss helpers share as one lazily created instance.
 */
package com.valdavo.m2.common.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.valdavo.m2.common.R;
import com.valdavo.m2.common.helper.ActivityManager2;
import com.valdavo.m2.common.helper.ToastHelper;

import java.lang.reflect.Field;

/**
 * Activity 抽象父类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set once per instance from the runtime subclass name, for example "BaseActivity" subclasses
     * report their own simple name.
     */
    public final String className;
    /**
     * Null until the first showLoadingDialog call, and set back to null in onDestroy.
     */
    public ProgressDialog progressDialog;

    public BaseActivity() {
        className = getClass().getSimpleName();
    }

    public View getContentView() {
        // Returns the first child of the window's content frame, that is, the root of the layout
        // passed to setContentView.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public void disablePermanentMenuKey() {
        // Uses reflection to make ViewConfiguration report no hardware menu key, so the action bar
        // shows its overflow button; any failure is printed and ignored.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showToastResId(int resId) {
        ToastHelper.showToast(this, resId);
    }

    public void showToastMessage(String msg) {
        ToastHelper.showToast(this, msg);
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener cancelListener) {
        // A destroyed activity can no longer host a dialog, so the call becomes a no-op.
        if (isDestroyed()) {
            return;
        }

        // The dialog is built once and reused, and later calls only change its cancel listener.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(true);
        }

        // The listener is replaced on every call, so showDefaultLoadingDialog clears one set by an
        // earlier caller.
        progressDialog.setOnCancelListener(cancelListener);
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    public void showMessageResId(int resId) {
        ToastHelper.showToast( this, resId);
    }

    public void showDefaultLoadingDialog() {
        showLoadingDialog(null);
    }

    public void navigateTo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void showMessage(String msg) {
        ToastHelper.showToast(this, msg);
    }

    public void dismissLoadingDialog() {
        // Exceptions from dismissing are printed and ignored.
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 强制显示溢出菜单按钮
        disablePermanentMenuKey();
        setTheme(R.style.Theme_Medium);
        // Paired with removeActivity in onDestroy, so the manager only tracks activities that have
        // not been destroyed.
        ActivityManager2.getInstance().addActivity(this);
        try{
            // Action bar setup errors are printed and ignored, so they never abort creation.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setTitle(R.string.back);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and dropped before super.onDestroy, so it does not outlive its
        // window.
        ActivityManager2.getInstance().removeActivity(this);
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stores the new intent, so later getIntent calls return it instead of the one that first
        // started the activity.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button finishes the activity, and the event still goes to super.
        if(item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
