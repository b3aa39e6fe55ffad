/*
 * Installs a process-wide handler for uncaught exceptions that shows a toast, writes a crash
 * report file and starts CrashReportService with the report folder, then ends the app. init must
 * run first with a Context, because it stores the context that every later step uses and keeps the
 * previous default handler. On a crash, uncaughtException calls handleException. That fills the
 * shared deviceInfo with version, Build fields and the stack trace through collectCrashInfo, then
 * passes the trace to saveCrashLog. saveCrashLog and collectDeviceInfo are static, so they also
 * work without an installed handler.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import app.constants.AppConstants;
import com.valdavo.m2.common.helper.ActivityManager2;
import com.valdavo.m2.common.helper.FileUtility;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.service.CrashReportService;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    public static final boolean DEBUG = true;

    public static CrashHandler instance;
    public Context context;

    /**
     * Filled by collectCrashInfo and read back by handleException for KEY_STACK_TRACE. Entries
     * from an earlier crash stay unless they are overwritten.
     */
    public Properties deviceInfo;
    public static final String KEY_VERSION_NAME = "versionName";
    public static final String KEY_VERSION_CODE = "versionCode";
    public static final String KEY_STACK_TRACE = "STACK_TRACE";
    public static final String LINE_SEPARATOR = "\r\n";
    public Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        deviceInfo = new Properties();
    }

    /**
     * Version entries are added only when the package lookup succeeds. Each declared field of
     * Build is then stored under its own name, such as MODEL, which saveCrashLog reads. Fields
     * that cannot be read with a null target are skipped.
     */
    public static Properties collectDeviceInfo(Context context) {
        Properties deviceInfo = new Properties();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set" : pi.versionName;
                deviceInfo.put(KEY_VERSION_NAME, versionName);
                deviceInfo.put(KEY_VERSION_CODE, "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 忽略
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                // 忽略
            }
        }
        return deviceInfo;
    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 保存崩溃日志到文件
     */
    public static void saveCrashLog(final Context ctx, String stack, String className, String serverAddr,
            String userNo, String reportPath) {
        Calendar cal = Calendar.getInstance();
        // The 14-digit local timestamp is both the CrashTime entry and part of the file name. Two
        // crashes in the same second therefore write to the same file, and FileWriter replaces its
        // content.
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(cal.getTime());

        Properties deviceInfo = collectDeviceInfo(ctx);

        StringBuilder sb = new StringBuilder();
        sb.append("PackageName:" + ctx.getPackageName() + LINE_SEPARATOR);
        sb.append("VersionName:" + deviceInfo.getProperty(KEY_VERSION_NAME) + LINE_SEPARATOR);
        sb.append("VersionCode:" + deviceInfo.getProperty(KEY_VERSION_CODE) + LINE_SEPARATOR);
        sb.append("CrashTime:" + time + LINE_SEPARATOR);
        sb.append("Model:" + deviceInfo.getProperty("MODEL") + LINE_SEPARATOR);
        sb.append("ServerAddress:" + serverAddr + LINE_SEPARATOR);
        sb.append("LoginId:" + userNo + LINE_SEPARATOR);
        sb.append("Class:" + className + LINE_SEPARATOR);
        sb.append("StackTrace:" + LINE_SEPARATOR + stack);
        // Any failure while creating the folder or writing is swallowed, so the caller is not told
        // when no file appears.
        try {
            // 创建文件夹
            if (!FileUtility.dirExists(reportPath)) {
                FileUtility.createDir(reportPath);
            }

            String fileName = "crash-" + time + ".cr";
            // reportPath is joined with no separator, so it must end with one.
            File file = new File(reportPath + fileName);
            file.createNewFile();

            FileWriter fw = new FileWriter(reportPath + fileName);
            String content = sb.toString();
            fw.write(content);
            fw.flush();
            fw.close();
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * 收集错误信息，保存至deviceInfo, 供saveCrashLog方法使用
     *
     */
    public final void collectCrashInfo(Context ctx, Throwable ex) {
        Throwable throwable = ex;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "not set" : pi.versionName;
                deviceInfo.put(KEY_VERSION_NAME, versionName);
                deviceInfo.put(KEY_VERSION_CODE, "" + pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 忽略
        }
        // 使用反射来收集设备信息.在Build类中包含各种设备信息,
        // 例如: 系统版本号,设备生产商 等帮助调试程序的有用信息
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null));
                if (DEBUG) {
                    LogHelper.logInfo(TAG, field.getName() + " : " + field.get(null));
                }
            } catch (Exception e) {
                // 忽略
            }
        }
        // 使用StringWriter和PrintWriter来将收集的错误信息写入字符串
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);

        // printStackTrace above already writes the "Caused by" chain. This loop then writes each
        // cause's trace again on its own.
        Throwable cause = throwable.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();

        deviceInfo.put(KEY_STACK_TRACE, result);
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     */
    public final boolean handleException(final Throwable ex) {
        // A null throwable counts as handled and skips the report.
        if (ex == null) {
            return true;
        }
        final String message = ex.getLocalizedMessage();
        // Toast needs a thread with a Looper, so this new thread prepares its own. Looper.loop
        // keeps that thread running to show the toast.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "程序出错:" + message, Toast.LENGTH_LONG).show();
                Looper.loop();

            }
        }.start();

        // Must run before saveCrashLog, which reads the stack trace stored here. context is null
        // unless init ran first.
        collectCrashInfo(context, ex);

        LoginInfo li = LoginInfo.getInstance(context);
        // 保存错误报告文件
        saveCrashLog(context, deviceInfo.getProperty(KEY_STACK_TRACE), "CrashHandler", li.getServerAddress(),
                li.getLoginId(), AppConstants.CRASH_DIR);

        // 启动崩溃上报服务，将崩溃报告上报至服务器
        startCrashReportService();

        return true;
    }

    public void init(Context ctx) {
        this.context = ctx;
        // The previous handler is kept so uncaughtException can pass a crash to it when
        // handleException returns false.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void startCrashReportService() {
        Intent intentReport = new Intent(context, CrashReportService.class);
        LoginInfo li = LoginInfo.getInstance(context);
        intentReport.putExtra("url", li.getCrashReportURL());
        intentReport.putExtra("reportPath", AppConstants.CRASH_DIR);

        // Stopping first makes the service start fresh with these extras, instead of a running
        // instance getting one more start command.
        context.stopService(intentReport);
        context.startService(intentReport);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        }
        try {
            // The three-second pause gives the toast thread and the just-started service time to
            // run before exitApp ends the app.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            // 忽略
        }

        ActivityManager2.getInstance().exitApp();
    }
}
