/*
 * Locks the app behind the gesture unlock screen after a stretch without activity. recordActivity
 * restarts a repeating Timer while activity stays within the lock interval. The timer task posts
 * to handler, whose handleMessage calls lockIfOnTop, and that opens UnlockGesturePasswordActivity
 * only when this app's package owns the top task. The timer, task and isScheduled are static, so
 * all instances share one schedule.
 */
package hf.iOffice.widget.gestureLock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import hf.iOffice.db.sharepreference.GestureInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AppLockMonitor {
	public Context context;// Context上下文对象
	public GestureInfo gestureInfo;
	public long lastActiveTime = 0;// 最后一次使用应用的时间
	/**
	 * A cancelled Timer or TimerTask can't be scheduled again, so stopTimer nulls both and
	 * startTimer builds fresh ones.
	 */
	public static Timer timer = null;
	public static TimerTask timerTask = null;
	public static boolean isScheduled = false;
	public static AppLockMonitor instance = null;

	public AppLockMonitor(Context context) {
		this.context = context;
		gestureInfo = GestureInfo.getInstance(context);
	}
	/** 单例模式 */
	public static AppLockMonitor getInstance(Context context) {
		if (instance == null) {
			instance = new AppLockMonitor(context);
		}
		return instance;
	}
	/**
	 * 判断程序是否在前台运行
	 */
	public boolean isAppOnTop() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 最多显示1条正在运行的任务栈
		List<RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		RunningTaskInfo runningTaskInfo = runningTasks.get(0);
		String packageName = runningTaskInfo.topActivity.getPackageName();
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		return packageName.equals(context.getPackageName());
	}

	public void recordActivity() {
		long currentActiveTime = System.currentTimeMillis();
		if (lastActiveTime == 0) {
			// 第一次记录时间
			lastActiveTime = currentActiveTime;
			// 启动定时器
			startTimer();
			return;
		}
		// lockTime is in seconds: with 60, activity 30000 ms after the last one restarts the
		// countdown, while a 60000 ms gap changes nothing and leaves the running timer to lock.
		if ((currentActiveTime - lastActiveTime) < gestureInfo.getLockTime() * 1000L) {
			// 最后一次使用应用时间没有超过限定时间或手势密码验证成功后
			lastActiveTime = currentActiveTime;
			// 停止定时器
			stopTimer();
			// 启动定时器
			startTimer();
		}

	}

	public void startTimer() {
		if (null == timer) {
			timer = new Timer();
		}
		if (null == timerTask) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			};
		}
		// 判断定时器是否已设置，设置的时候也应该判断下时间是否大于0!!!
		if (!isScheduled && gestureInfo.getLockTime() > 0) {
			timer.schedule(timerTask, gestureInfo.getLockTime() * 1000,
					gestureInfo.getLockTime() * 1000);
			isScheduled = true;
		}
	}

	public void stopTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerTask) {
			timerTask.cancel();
			timerTask = null;
		}
		isScheduled = false;
	}

	/**
	 * Built without a Looper, the handler runs on the looper of the thread that creates it, which
	 * moves the lock check off the Timer thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			lockIfOnTop();
		}
	};

	public void lockIfOnTop(){
		if (isAppOnTop()) {
			Intent intent = new Intent();
			intent.setClass(context,
					UnlockGesturePasswordActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			// Zero makes the next recordActivity start a fresh timer.
			lastActiveTime = 0;
			stopTimer();
		}
	}

}
