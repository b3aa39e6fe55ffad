/*
 * Ends the process when it detects debugging. startGuard exits at once if the app is built
 * debuggable, then starts a thread that checks for a connected debugger and a nonzero TracerPid
 * every 300 ms, and then checks for a tracer once on the calling thread.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class SecurityGuard {

    public static void startGuard(final Context context) {
        // 初次检查
        if (isDebuggable(context)) {
            System.exit(0);
        }

        // 启动后台监控线程
        // 启动安全守护
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop has no exit condition. An interrupt is only logged, and polling carries
                // on.
                while (true) {
                    try {
                        Thread.sleep(300);

                        // 检测是否连接了调试器
                        if (Debug.isDebuggerConnected()) {
                            System.exit(0);
                        }

                        // 检测是否被其他进程跟踪（TracerPid 非 0）
                        if (isBeingTraced()) {
                            System.exit(0);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "SafeGuardThread").start();

        if (isTracerAttached()) {
            System.exit(0);
        }
    }

    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 检测是否存在 Tracer (读取 /proc/<pid>/status)
     */
    public static boolean isTracerAttached() {

        // Reads this process's /proc status file line by line, looking for the TracerPid entry.
        int pid = android.os.Process.myPid();
        String statusFile = String.format(Locale.US, "/proc/%d/status", pid);
        File file = new File(statusFile);
        try{
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = br.readLine())!=null){
                if (line.contains("TracerPid")){
                    String[] strArr = line.split(":");
                    // A line such as "TracerPid:\t0" splits on the colon into two parts. Any value
                    // other than 0 means another process is tracing this one. A line that cannot
                    // be parsed throws, and the catch below then returns false.
                    if (strArr.length==2&&(Integer.parseInt(strArr[1].trim())!=0)){
                        return true;
                    }
                }
            }
            br.close();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return false;
    }


    /**
     * 外部查询是否在被 Tracer 调试
     */
    public static boolean isBeingTraced() {
        // Same result as isTracerAttached. The polling thread uses this name.
        return isTracerAttached();
    }



}
