/*
 * Registers the app's three notification channels on Android 8.0 and later. Earlier versions have
 * no channels, so nothing is done there. The update and data-sync channels have low importance and
 * no sound, while the push channel keeps the default importance and sound. Notifications must be
 * posted with these same IDs to appear in these channels.
 */
package hf.iOffice.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.hf.iOffice.R;

public class NotificationChannels {
	public static String UPDATE_CHANNEL_ID = "update";
	public static String SYNC_CHANNEL_ID = "dataSynchronization";
	public static String PUSH_CHANNEL_ID = "push";

	public final static int ICON_RES_ID = R.drawable.notification_logo;
	public final static int TITLE_RES_ID = R.string.versionUpdate;
	public final static int UPDATE_SUMMARY_RES_ID = R.string.versionUpdate;

	public static void createChannels(Context ctx) {
		// Creating a channel with an ID that already exists adds no duplicate, so createChannels
		// can run on every start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (notificationManager != null) {
				// 版本更新通道，无声音
				NotificationChannel updateChannel = new NotificationChannel(UPDATE_CHANNEL_ID, "版本更新",
						NotificationManager.IMPORTANCE_LOW);
				updateChannel.setSound(null, null);
				notificationManager.createNotificationChannel(updateChannel);
				// 数据同步通道，无声音
				NotificationChannel syncChannel = new NotificationChannel(SYNC_CHANNEL_ID, "数据同步",
						NotificationManager.IMPORTANCE_LOW);
				syncChannel.setSound(null, null);
				notificationManager.createNotificationChannel(syncChannel);
				// 推送通知通道
				NotificationChannel pushChannel = new NotificationChannel(PUSH_CHANNEL_ID, "推送通知",
						NotificationManager.IMPORTANCE_DEFAULT);
				notificationManager.createNotificationChannel(pushChannel);
			}
		}
	}
}
