package hf.iOffice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import com.valdavo.m2.db.sqlite.model.ServerInfo;

import hf.iOffice.db.sharepreference.LoginInfo;

/** What the tests of the start and log-in jobs share: a clean app state, the server setting, the screen as text and as a picture. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Robolectric keeps static fields from one test to the next; the app's singletons hold the
     * preferences and database of the previous test's application, so they are dropped.
     */
    public static void resetSingletons() {
        String[] classes = {"hf.iOffice.db.sharepreference.LoginInfo", "hf.iOffice.db.sharepreference.GestureInfo",
                "hf.iOffice.db.sharepreference.CheckSamInfo", "hf.iOffice.db.sharepreference.Setting",
                "hf.iOffice.db.sharepreference.ServiceSetting", "hf.iOffice.db.sharepreference.ServerAppVersion",
                "app.session.LoginSession", "app.database.AppDatabaseHelper", "app.database.OfficeDatabaseHelper", "app.settingscache.SettingsCache",
                "hf.iOffice.widget.gestureLock.AppLockMonitor"};
        for (String name : classes) {
            try {
                Class<?> c = Class.forName(name);
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (!Modifier.isStatic(m) || Modifier.isFinal(m)) {
                        continue;
                    }
                    f.setAccessible(true);
                    if (f.getType() == c || f.getType().getName().equals("android.database.sqlite.SQLiteDatabase")
                            || f.getType().getName().equals("java.util.Timer") || f.getType().getName().equals("java.util.TimerTask")) {
                        f.set(null, null);
                    } else if (f.getType() == int.class && f.getName().endsWith("RefCount")) {
                        f.setInt(null, 0);
                    }
                }
            } catch (ClassNotFoundException e) {
                // not in this build
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        restartRouter();
    }

    /**
     * ARouter initialises once a process and keeps the first test's application; it is made to start again with
     * this test's application, as OaApplication.onCreate starts it.
     */
    private static void restartRouter() {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field hasInit = Class.forName(name).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.setBoolean(null, false);
            }
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.alibaba.android.arouter.launcher.ARouter.init(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /**
     * Lets the SOAP calls still running (AsyncTask's pool) finish and their answers reach the main thread before the
     * test ends; an answer that came later ran in the next test's start, before it had an application, and failed it.
     */
    public static void settle() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && org.robolectric.shadows.ShadowLooper.shadowMainLooper().isIdle());
    }

    /** Runs the main looper until the condition holds (server calls answer on the main thread). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** A finger's tap at (x, y) of root, in root's coordinates: the view under it takes the touch, as on a screen. */
    public static void tap(View root, float x, float y) {
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Taps the middle of the view where its activity's window shows it: a view with no room on the screen takes no tap. */
    public static void tapShown(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /**
     * Logs in through the app's LoginViewModel (LoginToiOffice) and keeps the session as LoginActivity.onLoginResponse
     * does; returns the EmpID row value (the error code when not positive).
     */
    public static int logIn(Context context, String loginId, String password) {
        final org.ksoap2.serialization.SoapObject[] answer = {null};
        new app.login.LoginViewModel().login(context, loginId, password, "", 0, (method, result) -> answer[0] = result, "", "", "");
        waitFor(() -> answer[0] != null);
        org.ksoap2.serialization.SoapObject datalist = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) answer[0].getProperty("LoginToiOfficeResult")).getProperty("datalist");
        org.ksoap2.serialization.SoapObject row = (org.ksoap2.serialization.SoapObject)
                ((org.ksoap2.serialization.SoapObject) datalist.getProperty("data")).getProperty(0);
        int empId = Integer.parseInt(row.getProperty("EmpID").toString());
        if (empId > 0) {
            LoginInfo.getInstance(context).save(context, datalist.getProperty("TokenId").toString(), empId, loginId,
                    row.getProperty("EmpName").toString(), Integer.parseInt(datalist.getProperty("WebserviceVersion").toString()),
                    System.currentTimeMillis(), false, password, false);
        }
        return empId;
    }

    /** The app's own server-address setting: the selected server row and LoginInfo's ServerAddress. */
    public static void pointAppAt(Context context, int port) {
        String address = "127.0.0.1:" + port;
        ServerInfo.addServerInfo(context, address);
        LoginInfo.getInstance(context).setServerAddress(address);
    }

    /** The activity's class and the texts a user sees: shown text views, the latest dialog and toast. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("activity: ").append(activity.getClass().getName()).append('\n');
        if (activity.getTitle() != null && activity.getTitle().length() > 0) {
            sb.append("title: ").append(activity.getTitle()).append('\n');
        }
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            sb.append("text: ").append(text).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                sb.append("dialog: ").append(text).append('\n');
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (true pixels only under @GraphicsMode(NATIVE)). */
    public static File savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 1080;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 1920;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
