/*
 * Base activity that screens extend for shared startup, progress dialogs, toasts and the app lock.
 * onCreate applies the text-size theme, registers the activity with ActivityManager2 and sets up
 * the action bar and the lock helpers, and onDestroy removes the registration. The lock runs on
 * the unlockPending flag. The home-key receiver, live between onStart and onStop, sets the flag
 * when the app goes to the background. The next onStart or onResume then opens the gesture unlock
 * screen or the fingerprint dialog and clears it. Touch events feed the gesture lock's inactivity
 * timer.
 */
package hf.iOffice.module.base;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import app.constants.AppConstants;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ActivityManager2;
import com.valdavo.m2.common.helper.FileUtility;
import com.valdavo.m2.common.helper.ToastHelper;

import fingerprint.FingerPrintChecker;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.ServiceSetting;
import hf.iOffice.db.sharepreference.Setting;
import hf.iOffice.helper.LogHelper;
import hf.iOffice.helper.ServiceSettingSync;
import hf.iOffice.helper.Utility;
import hf.iOffice.module.login.activity.LoginActivity;
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog;
import hf.iOffice.widget.gestureLock.AppLockMonitor;
import hf.iOffice.widget.gestureLock.CreateGesturePasswordActivity;
import hf.iOffice.widget.gestureLock.GestureLockManager;
import hf.iOffice.widget.gestureLock.UnlockGesturePasswordActivity;

import java.lang.reflect.Field;

/**
 * Activity通用基类
 * 手势解锁
 * 广播
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, so each screen logs under its own name.
     */
    public final String tag = this.getClass().getSimpleName();//获得子类的非全名
    public ProgressDialog progressDialog;
    /**
     * 解锁标志位
     */
    public Boolean unlockPending = false;
    /**
     * Loaded in onCreate; onResume, onDestroy and dispatchTouchEvent dereference it without a null
     * check, so it has to stay non-null.
     */
    public GestureInfo gestureInfo = null;
    /**
     * 手势解锁管理
     */
    public GestureLockManager gestureLockManager;

    /**
     * Home Key监听（退出APP删除附件用）
     */
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {

        // Extra key and reason values that the system puts on ACTION_CLOSE_SYSTEM_DIALOGS; only
        // the home-key reason leads to any action.
        public String SYSTEM_REASON = "reason";
        public String SYSTEM_HOME_KEY = "homekey";
        public String SYSTEM_RECENT_APPS = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {//表示按了home键,程序到了后台
                    // Marking the unlock as pending is what makes the next onStart or onResume
                    // show the lock prompt.
                    setUnlockPending(BaseActivity.this, true);
                    // Deleting cached attachments is optional and follows the
                    // exitAppDeleteAttSwitch service setting.
                    if (ServiceSetting.getInstance(BaseActivity.this).exitAppDeleteAttSwitch) {
                        FileUtility.deleteDir(AppConstants.ATTACHMENT_DIR); //清除所有缓存的附件
                    }
                } else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    // 最近任务键：不做处理
                }
            }
        }
    };

    public static void setUnlockPending(BaseActivity baseActivity, Boolean pending) {
        baseActivity.unlockPending = pending;
    }

    /**
     * 显示进度框
     */
    public void showProgress2() {
        // Shows the cancelable progress dialog without a cancel listener.
        showProgressWithListener(null);
    }

    public void showMessage(String message) {
        ToastHelper.showToast(this, message);
    }

    /**
     * 当前页面是否需要手势解锁（登录页和创建手势密码页不需要）
     */
    public final boolean isGestureLockAllowed() {
        // Compares exact classes, so only these two screens are exempt, and a subclass of either
        // would still be locked. Returning false also drops any pending unlock, so reaching one of
        // these screens discards it.
        if (this.getClass() == LoginActivity.class || this.getClass() == CreateGesturePasswordActivity.class) {
            unlockPending = false;
            return false;
        }
        return true;
    }


    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void dismissProgress2() {
        // Posts to the UI thread, so it may be called from worker threads.
        runOnUiThread(this::dismissProgressDialog);
    }

    public View getContentView() {
        // Returns the root of the layout set with setContentView, or null if no layout has been
        // set yet.
        ViewGroup contentFrame = findViewById(android.R.id.content);
        return contentFrame.getChildAt(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//打开页面隐藏键盘
        disableMenuKey();
        // Applied in the base onCreate, so it comes before anything a subclass does after calling
        // super.onCreate.
        Setting.getInstance(this).setTextSizeTheme(this);
        // Paired with removeActivity in onDestroy.
        ActivityManager2.getInstance().addActivity(this);
        // Action bar setup errors are only printed, so a screen without a usable bar still starts.
        try {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setElevation(0.0F);
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setDisplayShowTitleEnabled(true);
                // The up arrow enabled here is handled in onOptionsItemSelected, which finishes
                // the activity.
                bar.setTitle(R.string.back);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gestureInfo = GestureInfo.getInstance(this);
        // Both lock helpers are created here, before onStart uses gestureLockManager.
        gestureLockManager = new GestureLockManager(this);
    }

    /**
     * Subclasses return true to skip the service settings sync that onResume otherwise runs on
     * every resume.
     */
    public boolean shouldSkipStatusBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        ActivityManager2.getInstance().removeActivity(this);
        progressDialog = null;
        // The inactivity timer runs only for a gesture lock with a positive lock time, so only
        // that case stops it.
        if (gestureInfo.getLockTime() > 0) {
            if (gestureInfo.getLockType() == GestureInfo.LoginType.GesturePwd) {
                AppLockMonitor.getInstance(this).stopTimer();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls see the newest intent rather than
        // the launch one.
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Gesture branch: it needs a stored pattern, a pending unlock, a screen that allows
        // locking and the gesture lock type. unlockPending is cleared after launching, so the
        // unlock screen opens once per trip to the background. If an unlock screen is already in
        // the task, CLEAR_TOP removes the activities above it instead of adding another.
        if (!gestureInfo.getLock().equals("") && unlockPending && isGestureLockAllowed() && gestureInfo.getLockType() == GestureInfo.LoginType.GesturePwd) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getApplicationContext(), UnlockGesturePasswordActivity.class);
            startActivity(intent);
            unlockPending = false;
        }

        // 指纹解锁
        if (gestureInfo.getLockType() == GestureInfo.LoginType.FingerPrint && FingerPrintChecker.isFingerPrintEnabled(this, false) && unlockPending && isGestureLockAllowed()) {
            // Fingerprint branch, which also requires fingerprint unlock to be enabled on the
            // device; it is cleared the same way so the dialog appears only once.
            showFingerPrintUnlock();
            unlockPending = false;
        }

        if (!shouldSkipStatusBar()) {
            ServiceSettingSync.syncServiceSettings(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On low storage this calls onGestureUnlocked, which is empty. Otherwise it calls
        // checkGestureLock, which prompts only when an unlock is pending.
        gestureLockManager.detectLowStorage(lowStorage -> handleGestureResult(lowStorage));
        // Registered here and unregistered in onStop, so the home key is watched only while this
        // screen is started.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Runs the same checks as onResume; whichever runs first clears unlockPending, so the prompt
     * is not shown twice.
     */
    private void handleGestureResult(boolean lowStorage) {
        if (lowStorage) {
            onGestureUnlocked();
        } else {
            checkGestureLock();
        }
    }

    /**
     * Does nothing, and because it is final, subclasses cannot add behaviour for the low-storage
     * case.
     */
    public final void onGestureUnlocked() {
    }

    public final void checkGestureLock() {
        if (!gestureInfo.getLock().equals("") && unlockPending && isGestureLockAllowed() && gestureInfo.getLockType() == GestureInfo.LoginType.GesturePwd) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getApplicationContext(), UnlockGesturePasswordActivity.class);
            startActivity(intent);
            unlockPending = false;
        } else if (gestureInfo.getLockType() == GestureInfo.LoginType.FingerPrint && FingerPrintChecker.isFingerPrintEnabled(this, false) && unlockPending && isGestureLockAllowed()) {
            showFingerPrintUnlock();
            unlockPending = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (gestureLockManager != null) {
            // Stops the storage detection started in onStart.
            gestureLockManager.stopDetecting();
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Each touch counts as user activity for the gesture lock's inactivity timer; on the
            // exempt login and create-pattern screens the timer is stopped instead.
            if (gestureInfo.getLockTime() > 0) {
                if (gestureInfo.getLockType() == GestureInfo.LoginType.GesturePwd) {
                    if (isGestureLockAllowed()) {
                        AppLockMonitor.getInstance(this).recordActivity();
                    } else {
                        AppLockMonitor.getInstance(this).stopTimer();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            // Any exception during dispatch is logged and swallowed; returning false reports the
            // event as unhandled instead of crashing.
            String tl = e.getMessage();
            LogHelper.logDebug(BaseActivity.class, "捕捉到dispatchTouchEvent的异常，异常信息：" + tl);
            return false;
        }
    }

    public void openActivity(Class<?> cls) {
        final Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void showNotice(int resId) {
        ToastHelper.showToast(this, resId);
    }

    public void showToastResId(int resId) {
        ToastHelper.showToast(this, resId);
    }

    public void showToast(String message) {
        ToastHelper.showToast(this, message);
    }

    public void disableMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so
            // the framework treats the device as having no hardware menu key and shows the action
            // bar overflow button. If the field cannot be reached, the error is only printed.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 指纹解锁
     */
    public final void showFingerPrintUnlock() {// 指纹解锁
        // A failed fingerprint check opens the login screen and finishes this one; onFinish and
        // onFingerSet do no work.
        new FingerPrintDialog(this, new FingerPrintDialog.FingerCallback() {
            @Override
            public void onAuthError(String confirm, FingerPrintDialog dialog) {
                Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public int verifyPassword(String cancel, FingerPrintDialog dialog) {
                return 2;
            }

            @Override
            public String getHintText() {
                return "指纹解锁";
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFingerSet(TextView View, EditText editText) {
            }
        }, FingerPrintDialog.FingerEnum.FingerUse).show();
    }

    /**
     * 包装关闭对话框
     */
    public void dismissProgressDialog() {
        try {
            // Setting the field to null afterwards makes the next show call build a new dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在UI线程显示进度框
     */
    public void showProgressOnUi() {
        // Does nothing once the activity is destroyed; otherwise it posts the show to the UI
        // thread.
        if (isDestroyed()) {
            return;
        }
        runOnUiThread(this::showProgressDialog);
    }

    /**
     * 包装展示对话框
     */
    public void showProgressDialog() {
        // Reuses any existing dialog and resets it to a horizontal bar at 0 of 100 each time it is
        // shown.
        if (progressDialog == null) {
            progressDialog = Utility.createProgressDialog(BaseActivity.this, true);
        }
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressWithListener(DialogInterface.OnCancelListener listener) {
        if (isDestroyed()) {
            return;
        }
        runOnUiThread(() -> showCancelableProgress(listener));
    }

    /**
     * 包装展示对话框
     */
    private void showCancelableProgress(DialogInterface.OnCancelListener listener) {
        // Checked again on the UI thread because the activity may have finished between posting
        // and running.
        if (isFinishing() || isDestroyed()) return;
        if (progressDialog == null) {
            progressDialog = Utility.createProgressDialog(BaseActivity.this, true);
        }
        // Setting the listener each time replaces any earlier one, and the null passed by
        // showProgress2 removes it.
        progressDialog.setOnCancelListener(listener);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Focus listener for a collapsible search item: losing focus collapses the item and clears the
     * query without submitting it.
     */
    public static class SearchFocusListener implements View.OnFocusChangeListener {

        public SearchView searchView;
        public MenuItem   menuItem;

        public SearchFocusListener(SearchView searchView, MenuItem menuItem) {
            this.searchView = searchView;
            this.menuItem = menuItem;
        }

        @SuppressLint("NewApi")
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                menuItem.collapseActionView();
                searchView.setQuery("", false);
            }
        }
    }
}
