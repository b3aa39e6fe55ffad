/*
 * Checks on the main thread whether the app's internal storage is running low and reports the
 * result through a callback. Each detectLowStorage call first cancels any check still queued, so
 * only the latest callback is answered. stopDetecting cancels a check that has not run yet.
 */
package hf.iOffice.widget.gestureLock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

/**
 * 手势锁检测：页面启动后检查存储空间是否不足，再回调结果
 */
public class GestureLockManager {
	// 可用空间低于总空间的5%（最多500MB）视为存储不足
	public static final int LOW_STORAGE_PERCENT = 5;
	public static final long LOW_STORAGE_MAX_BYTES = 500L * 1024 * 1024;

	public Context context;
	public final Handler handler = new Handler(Looper.getMainLooper());
	public Runnable pendingCheck = null;

	public interface LowStorageCallback {
		void onResult(boolean lowStorage);
	}

	public GestureLockManager(Context context) {
		this.context = context;
	}

	public void detectLowStorage(final LowStorageCallback callback) {
		stopDetecting();
		pendingCheck = new Runnable() {
			@Override
			public void run() {
				// Cleared before the callback runs, so a stopDetecting call made from inside the
				// callback has nothing to remove.
				pendingCheck = null;
				callback.onResult(isLowStorage());
			}
		};
		handler.post(pendingCheck);
	}

	public void stopDetecting() {
		if (pendingCheck != null) {
			handler.removeCallbacks(pendingCheck);
			pendingCheck = null;
		}
	}

	public boolean isLowStorage() {
		StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
		// Total bytes are multiplied before dividing to keep precision. A 100 GB volume gives 5
		// GB, capped to 500 MB; a 4 GB volume gives 200 MB.
		long threshold = Math.min(statFs.getTotalBytes() * LOW_STORAGE_PERCENT / 100, LOW_STORAGE_MAX_BYTES);
		return statFs.getAvailableBytes() < threshold;
	}
}
