/*
 * Application subclass that keeps a static handle to itself, runs library setup in onCreate, and
 * tracks a clock offset from the server. The offset passed to setDateTimeIntervalFromServer is
 * added to the device time on each getDateTimeInServer call. registerLifecycleCallbacks installs
 * callbacks that clear launcher badges on every resume. On every stop they check, on a new thread,
 * whether the app has been covered by something other than the launcher or lock screen, and if so
 * they show a toast.
 */
package hf.iOffice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;

import hf.iOffice.helper.AntiHijackingUtil;
import hf.iOffice.helper.CrashHandler;
import hf.iOffice.helper.NotificationChannels;
import hf.iOffice.helper.NotificationHelper;
import hf.iOffice.helper.SecurityGuard;

import java.util.Calendar;
import java.util.Date;

import app.binding5.BindingComponent;

import rx_activity_result2.RxActivityResult;

@SuppressLint("Registered")
@Keep
public class OaApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null if it is called before the Application
     * is created.
     */
    private static OaApplication instance;


    //与服务器差的时间
    private long dateTimeIntervalFromServer;

    /**
     * Called only from onCreate, after instance is assigned, so getInstance is already non-null
     * while these setup calls run.
     */
    private void init() {
        SecurityGuard.startGuard(this);
        CrashHandler.getInstance().init(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initARouter();
        NotificationChannels.createChannels(this);
        DataBindingUtil.setDefaultComponent(new BindingComponent());
        RxActivityResult.register(this);
    }

    private void initARouter() {
        ARouter.init(this);
    }

    public Date getDateTimeInServer() {
        // Example: with a device time of 1,000,000 ms and an interval of -5,000 the result is
        // 995,000 ms; the default interval of 0 gives plain device time.
        return new Date(Calendar.getInstance().getTime().getTime() + dateTimeIntervalFromServer);
    }

    public static OaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    /**
     * Maps each group to an int code from 0 to 2, read through getValue.
     */
    public enum OAGroup {
        iOffice(0),
        HiOffice(1),
        NiOffice(2);

        private int value;

        OAGroup(int _value) {
            this.value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Each call registers a further callback object, so calling it twice makes every resume and
     * stop run twice.
     */
    public void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                NotificationHelper.clearBadgeHuawei(activity);
                NotificationHelper.clearBadgeHonor(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // A new thread is started for every stopped activity, so the foreground, launcher
                // and keyguard checks run off the main thread.
                new Thread(() -> notifyBackgroundMode()).start();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

            private void notifyBackgroundMode() {
                boolean isAppForeground = AntiHijackingUtil.isAppForeground(getApplicationContext());
                boolean isLauncherOnTop = AntiHijackingUtil.isLauncherOnTop(getApplicationContext());

                boolean isKeyguardLocked = AntiHijackingUtil.isKeyguardLocked(getApplicationContext());

                // All three checks must fail: the app is not in front, the home screen is not
                // showing and the device is not locked, which leaves another app covering this
                // one.
                if (!isAppForeground && !isLauncherOnTop && !isKeyguardLocked) {
                    // The worker thread needs its own Looper to show a Toast
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "iOfficeM2已切换至后台运行", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }
        });
    }

    public void setDateTimeIntervalFromServer(long value) {
        this.dateTimeIntervalFromServer = value;
    }
}
