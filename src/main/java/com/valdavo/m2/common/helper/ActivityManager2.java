/*
 * Keeps one shared list of activities that callers add and remove, so that exitApp can finish each
 * of them and then kill the current process.
 */
package com.valdavo.m2.common.helper;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class ActivityManager2 {
    public static ActivityManager2 instance = new ActivityManager2();

    public List<Activity> activities;


    {
        activities = new LinkedList<Activity>();
    }

    public ActivityManager2() {

    }

    public static ActivityManager2 getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Activities are finished in the order they were added, and then the process is killed. Only
     * activities registered through addActivity are finished here.
     */
    public void exitApp() {
        for (Activity activity : activities) {
            activity.finish();
        }
        // 结束当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

}
