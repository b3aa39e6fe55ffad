/*
 * Inspects the device's running tasks and processes to tell whether the app on top is this package
 * or a system-flagged package, whether a home launcher is on top, and whether the keyguard is
 * restricting input. isAppForeground gathers system package names, then finds the top package
 * through getForegroundProcessName on Lollipop and later, or through the top running task before
 * that. The other checks are independent static methods that share no state.
 */
package hf.iOffice.helper;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AntiHijackingUtil {
    public static final String TAG = "AntiHijackingUtil";
    /**
     * Returns whether the package on top is this app or a pre-installed system app.
     */
    public static boolean isAppForeground(Context context) {
        PackageManager pm = context.getPackageManager();
        // The query includes packages flagged as uninstalled; only those with FLAG_SYSTEM are kept
        // below, and the sort changes only their order, not the result.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        Collections.sort(packages, new ApplicationInfo.DisplayNameComparator(pm));

        // Platform apps
        List<String> platformAppPackages = new ArrayList<String>();

        for (ApplicationInfo info : packages) {
            // What packages come pre-installed on the Android image?
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                platformAppPackages.add(info.packageName);
            }
        }

        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int SDK_INT = 0;
        try {
            // If the SDK string does not parse, SDK_INT stays 0 and the running-task path is used.
            SDK_INT = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {

        }
        String runningPackageName;
        if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            runningPackageName = getForegroundProcessName(context);
        } else {
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            // Takes the first entry of a one-item task list; the package of its top activity is
            // what gets compared.
            runningPackageName = list.get(0).topActivity.getPackageName();
        }
        // Start with a check on the current package name (app/service/provider)
        if (runningPackageName != null) {
            // The app's own package is checked first, then any system package counts as being on
            // top; a null name from either path gives false.
            if (runningPackageName.equals(packageName))
                return true;

            for (String platformAppPackage : platformAppPackages) {
                if (platformAppPackage.equals(runningPackageName)){
                    return true;
                }
            }
            // Nothing found
            return false;
        }
        return false;
    }

    /**
     * Returns the name of the first process with foreground importance whose private processState
     * field reads 2. It returns null when the field cannot be found, the process list is null or
     * empty, or no process matches.
     */
    public static String getForegroundProcessName(Context context) {
        String tempName = null;
        Field processStateField=null;
        try {
            // Reflection is needed because processState is not public; if the lookup fails, the
            // field stays null and no process can match.
            processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        }catch (Exception e){
            e.getMessage();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();

        if(processes!=null&&processes.size()>0) {
            for (int i = 0; i < processes.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = processes.get(i);

                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // ProcessState is stored in a private field.
                    Integer processState = null;
                    if(processStateField!=null) {
                        try {
                            processState = processStateField.getInt(process);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if(processState!=null&&processState==2) {
                        tempName = process == null ? tempName : process.processName;
                        break;
                    }
                }
            }
        }
        return tempName;
    }

    /**
     * Collects the package of every activity that answers the home intent in the default category;
     * a package with several home activities appears more than once.
     */
    public static List<String> getHomeLauncherPackages(Context context) {
        List<String> homeLaunchered = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : infos) {
            homeLaunchered.add(info.activityInfo.packageName);
        }
        return homeLaunchered;
    }


    /**
     * Compares the top task's package with the home packages. Any exception, such as an empty task
     * list, makes the result true.
     */
    public static boolean isLauncherOnTop(Context context) {
        boolean isOnTop = true;
        try {
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            List<String> homeLaunchered = getHomeLauncherPackages(context);
            if(homeLaunchered.contains(runningTaskInfos.get(0).topActivity.getPackageName())) {
                isOnTop = true;
            } else {
                isOnTop = false;
            }
        } catch(Exception e) {
            isOnTop = true;
        }
        return isOnTop;
    }

    /**
     * True while the keyguard restricts input, as reported by KeyguardManager.
     */
    public static boolean isKeyguardLocked(Context context){
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
}
