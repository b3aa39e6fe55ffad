/*
 * Downloads files named in start intents with the FileDownloader library into a temporary folder,
 * then copies each into a destination folder. Progress, failure and completion are reported as
 * notifications. Each download is tracked in the static tasks list under an int id that is also
 * its notification id, so the progress, error and finish notices for one download replace each
 * other. Library callbacks turn events into Handler messages: what is a DownloaderStatus code,
 * arg1 the id and arg2 the percentage. DownloadHandler updates the task record and redraws the
 * matching notification. Errors also broadcast "hf.iOffice.Service.DownloadError" with the id as
 * "tag".
 */
package hf.iOffice.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.constants.AppConstants;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.FileUtility;

import hf.iOffice.helper.NotificationChannels;
import hf.iOffice.network.others.DownloaderStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class DownloadService extends Service {
    public NotificationManagerCompat notificationManager;
    /**
     * Progress notifications keyed by the id as text. Later progress updates modify and re-post
     * the cached object instead of building a new one.
     */
    public static HashMap<String, Notification> notifications = new HashMap<>();
    /**
     * Built in onCreate on the looper of that thread, so all notification drawing requested by
     * callbacks happens there.
     */
    public DownloadHandler eventHandler;
    /**
     * Both folders are shared by every download and overwritten by each onStart. startDownload
     * copies them into locals so the completion copy uses the folders the download began with.
     * Paths are built by plain concatenation, so both must end with a separator.
     */
    public String destFolder;
    public String tempFolder;

    /**
     * The lookup helpers below scan tasks linearly and act on the first entry with the id. For an
     * unknown id, this one returns true, findTask null, getTaskStatus FAIL, hasTask false, and the
     * setters do nothing.
     */
    public static boolean isNotificationEnabled(int tag) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag)
                return next.isShowNotification();
        }
        return true;
    }

    public static DownloadTask findTask(int tag) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag)
                return next;
        }
        return null;
    }

    public static DownloaderStatus getTaskStatus(int tag) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag)
                return next.getStatus();
        }
        return DownloaderStatus.FAIL;
    }

    public static boolean hasTask(int tag) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag)
                return true;
        }
        return false;
    }

    public static void setTaskProgress(int tag, int progress) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag) {
                next.setProgress(progress);
                return;
            }
        }
    }

    public static void setTaskStatus(int tag, DownloaderStatus status) {
        for (DownloadTask next : tasks) {
            if (next.getId() == tag) {
                next.setStatus(status);
                return;
            }
        }
    }

    public void onCreate() {
        super.onCreate();
        notificationManager = NotificationManagerCompat.from(this);
        eventHandler = new DownloadHandler(Looper.myLooper(), this);
    }

    /**
     * Clears the static task list so recorded statuses do not outlive the service; cached
     * notifications remain.
     */
    public void onDestroy() {
        tasks.clear();
        super.onDestroy();
    }

    /**
     * Reads url, id (default 0), name, both folders and the notification flag. An empty destFolder
     * falls back to ATTACHMENT_DIR and a null tempFolder to ATTACHMENT_TEMP_DIR. A missing
     * destFolder extra makes equals throw, and the catch then drops the request without
     * downloading. Missing folders are created before enqueueing.
     */
    public void onStart(Intent intent, int startId) {
        try {
            String url = intent.getStringExtra("url");
            int id = intent.getIntExtra("id", 0);
            String destFileName = intent.getStringExtra("name");
            destFolder = intent.getStringExtra("destFolder");
            tempFolder = intent.getStringExtra("tempDeskFolder");
            boolean isShowNotification = intent.getBooleanExtra("isShowNotification", true);
            if (destFolder.equals("")) {
                destFolder = AppConstants.ATTACHMENT_DIR;
            }

            if (!com.valdavo.m2.common.helper.FileUtility.dirExists(destFolder)) {
                com.valdavo.m2.common.helper.FileUtility.createDir(destFolder);
            }

            if (tempFolder == null) {
                tempFolder = AppConstants.ATTACHMENT_TEMP_DIR;
            }

            if (!com.valdavo.m2.common.helper.FileUtility.dirExists(tempFolder)) {
                com.valdavo.m2.common.helper.FileUtility.createDir(tempFolder);
            }

            enqueueDownload(url, id, destFileName, isShowNotification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores an id whose task is still DOWNLOADING. Otherwise the old entry is removed; if it had
     * failed, its partial file is first deleted from its recorded folder. A fresh DOWNLOADING
     * record is added, a 0% notice shown if enabled, and the download started. For example, an id
     * whose task FINISHed downloads again from scratch. An unknown id reads as FAIL, but findTask
     * returns null, so nothing is deleted and removing null changes nothing.
     */
    public void enqueueDownload(String url, int tag, String destFileName, boolean isShowNotification) {
        final int cTag = tag;
        if (getTaskStatus(cTag) != DownloaderStatus.DOWNLOADING) {
            final DownloaderStatus status = getTaskStatus(cTag);
            if (status == DownloaderStatus.FAIL) {
                DownloadTask task = findTask(cTag);
                if (task != null)
                    FileUtility.deleteFileInDir(task.getName(), task.getTempFolder());
            }
            tasks.remove(findTask(cTag));

            tasks.add(new DownloadTask(cTag, 0, destFileName, tempFolder, DownloaderStatus.DOWNLOADING, url, isShowNotification));
            if (isShowNotification)
                showProgressNotification(cTag, 0, destFileName);
            startDownload(cTag, url, destFileName);
        }
    }

    /**
     * Registers the callbacks and starts the transfer at once. Messages reach the handler only
     * when notifications are enabled for the id, and FINISH is recorded only by the handler. So
     * with notifications off a completed task stays DOWNLOADING, and a repeat request for that id
     * is ignored.
     */
    public final void startDownload(final int cTag, final String url, final String destFileName) {
        final String srcFolder = tempFolder;
        final String dstFolder = destFolder;
        com.liulishuo.filedownloader.FileDownloader.getImpl().create(url).setPath(tempFolder + destFileName).setListener(new FileDownloadListener() {
            public void blockComplete(BaseDownloadTask task) {
            }

            // Moves the file by copy then delete, and points the task's folder at the destination
            // so a later failure cleanup looks there. The message carries the File and its name,
            // which the handler joins to the current destFolder.
            public void completed(BaseDownloadTask task) {
                FileUtility.copyFile(srcFolder + destFileName, dstFolder + destFileName);
                FileUtility.deleteFileInDir(destFileName, srcFolder);
                DownloadTask t = findTask(cTag);
                if (t != null)
                    t.setTempFolder(dstFolder);
                if (shouldNotify(cTag)) {
                    File file = new File(task.getPath());
                    Message m = eventHandler.obtainMessage(DownloaderStatus.FINISH.m_value, file);
                    m.arg1 = cTag;
                    Bundle b = new Bundle();
                    b.putString("name", file.getName());
                    m.setData(b);
                    eventHandler.sendMessage(m);
                }
            }

            public void connected(BaseDownloadTask task, String etag, boolean isChunked, int saveLength, int requestLength) {
            }

            public void progress(BaseDownloadTask task, int blockIndex, int blockSize) {
                // The parameters are bytes so far and total bytes; for example, 512 of 2048 gives
                // 25.0, truncated to 25.
                double progressF = (double) blockIndex / (double) blockSize * 100;
                int progress = ((int) (progressF));
                if (shouldNotify(cTag)) {
                    // The percentage goes in both obj and arg2; the handler reads arg2.
                    Message m = eventHandler.obtainMessage(DownloaderStatus.DOWNLOADING.m_value, progress);
                    Bundle b = new Bundle();
                    b.putString("name", task.getFilename());
                    m.setData(b);
                    m.arg1 = cTag;
                    m.arg2 = progress;
                    eventHandler.sendMessage(m);
                }
            }

            public void error(BaseDownloadTask task, Throwable cause) {
                int id = cTag;
                // Recorded here, not only in the handler, so the status becomes FAIL even with
                // notifications off. The broadcast is also sent either way.
                updateStatus(cTag, DownloaderStatus.FAIL);
                if (shouldNotify(id)) {
                    Message m = eventHandler.obtainMessage(DownloaderStatus.FAIL.m_value, cause.getMessage());
                    m.arg1 = id;
                    Bundle b = new Bundle();
                    b.putString("name", task.getFilename());
                    b.putString("errorMsg", cause.getMessage());
                    m.setData(b);
                    eventHandler.sendMessage(m);
                }
                Intent intent = new Intent("hf.iOffice.Service.DownloadError");
                intent.putExtra("tag", id);
                sendBroadcast(intent);
            }

            public void retry(BaseDownloadTask task, Throwable cause, int realSaveLength, int realLength) {
            }

            public void paused(BaseDownloadTask task, int saveLength, int responseLength) {
            }

            public void pending(BaseDownloadTask task, int saveLength, int responseLength) {
            }

            public void warn(BaseDownloadTask task) {
            }
        }).start();
    }

    /**
     * The text is the name plus completeNPercent formatted with the progress and a literal '%'. A
     * cached notification gets its title and bar updated in place and is re-posted under the same
     * id. Otherwise a new one with a custom remote view is built, cached and posted.
     */
    public final void showProgressNotification(int tag, int progress, String message) {
        String key = String.valueOf(tag);
        String msg = message + String.format(getString(R.string.completeNPercent), progress, "%");
        if (notifications.containsKey(key)) {
            Notification notification = notifications.get(key);

            if (notification != null) {
                notification.contentView.setTextViewText(androidx.media.R.id.title, msg);
                notification.contentView.setProgressBar(R.id.progress, 100, progress, false);
                notificationManager.notify(tag, notification);
                return;
            }
        }

        NotificationCompat.Builder b = new NotificationCompat.Builder(getApplication(), NotificationChannels.UPDATE_CHANNEL_ID);
        b.setProgress(100, progress, false);
        b.setSmallIcon(android.R.drawable.stat_sys_download);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo);
        b.setLargeIcon(bitmap);
        b.setAutoCancel(false);
        b.setContentTitle(msg);

        RemoteViews view = new RemoteViews(getPackageName(), R.layout.layout_notification_remote_view);
        view.setTextViewText(androidx.media.R.id.title, msg);
        view.setProgressBar(R.id.progress, 100, progress, false);
        view.setImageViewResource(R.id.image, R.drawable.notification_logo);

        b.setContent(view);

        b.setTicker(getString(R.string.downloadingNewVersion));
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(
                    this, 1, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(
                    this, 1, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
        }
        b.setContentIntent(contentIntent);

        Notification n = b.build();

        notifications.put(key, n);
        notificationManager.notify(tag, n);
    }

    /**
     * Posted under the download id, so it replaces the progress notice; it clears when tapped.
     */
    public final void showErrorNotification(int tag, String name, String errorMsg) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(getApplication(), NotificationChannels.UPDATE_CHANNEL_ID);
        b.setSmallIcon(android.R.drawable.stat_notify_error);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo);
        b.setLargeIcon(bitmap);
        b.setContentTitle(name);
        b.setContentText(errorMsg);
        b.setAutoCancel(true);
        Notification n = b.build();
        notificationManager.notify(tag, n);
    }

    /**
     * Resolves the file in the current destFolder; if it is not there, only a toast is shown.
     * Tapping opens it as an Android package. On Android 7 and later this goes through a
     * FileProvider content URI with read permission granted, since file URIs may not leave the app
     * there. Earlier versions pass a file URI with FLAG_ACTIVITY_NEW_TASK.
     */
    public final void showFinishNotification(int tag, String destFileName) {
        File file = new File(destFolder + destFileName);
        if (file.exists()) {
            Intent openFileIntent = new Intent();
            openFileIntent.setAction(Intent.ACTION_VIEW);
            PendingIntent contentIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                openFileIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(),
                        "com.hf.iOffice.filepPovider",
                        file),
                        "application/vnd.android.package-archive");
            } else {
                openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(file);
                openFileIntent.setDataAndType(uri, "application/vnd.android.package-archive");
            }

            NotificationCompat.Builder b = new NotificationCompat.Builder(getApplication(), NotificationChannels.PUSH_CHANNEL_ID);
            b.setSmallIcon(android.R.drawable.stat_sys_download_done);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.notification_logo);

            b.setLargeIcon(bitmap);
            b.setContentTitle(destFileName);
            b.setContentText(getString(R.string.downloadFinish));
            b.setAutoCancel(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivity(
                        this, 0, openFileIntent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(
                        this, 0, openFileIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            b.setContentIntent(contentIntent);

            Notification n = b.build();
            notificationManager.notify(tag, n);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.fileNotExist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * These three wrappers are used by the callbacks and the handler and delegate to the lookup
     * helpers above.
     */
    public static boolean shouldNotify(int tag) {
        return isNotificationEnabled(tag);
    }

    public static void updateProgress(int tag, int progress) {
        setTaskProgress(tag, progress);
    }

    public static void updateStatus(int tag, DownloaderStatus status) {
        setTaskStatus(tag, status);
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static so the static helpers can query state by id. enqueueDownload keeps each id at most
     * once by removing the old entry before adding.
     */
    public static List<DownloadTask> tasks = new ArrayList<>();

    /**
     * Inner (non-static) so it can call this service's notification methods.
     */
    public class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper, Context context) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            // what indexes values() directly, which works because each m_value equals its
            // constant's ordinal; a PAUSE code falls to default.
            switch (DownloaderStatus.values()[msg.what]) {
                case FAIL:
                    updateStatus(msg.arg1, DownloaderStatus.FAIL);
                    showErrorNotification(msg.arg1, msg.getData().getString("name"), msg.getData().getString("errorMsg"));
                    break;
                case DOWNLOADING:
                    updateProgress(msg.arg1, msg.arg2);
                    showProgressNotification(msg.arg1, msg.arg2, msg.getData().getString("name"));
                    break;
                case FINISH:
                    updateStatus(msg.arg1, DownloaderStatus.FINISH);
                    showFinishNotification(msg.arg1, msg.getData().getString("name"));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * One download's record. tempFolder names where the file currently sits: the temp folder until
     * completion, then the destination. progress is set only by the handler.
     */
    public static class DownloadTask {
        public String name;
        public int id;
        public String tempFolder;
        public int progress;
        public DownloaderStatus status;
        public String url;
        public boolean showNotification;

        public DownloadTask(int id, int progress, String name, String tempFolder, DownloaderStatus status, String url, boolean isShowNotification) {
            this.id = id;
            this.progress = progress;
            this.name = name;
            this.tempFolder = tempFolder;
            this.status = status;
            this.url = url;
            this.showNotification = isShowNotification;
        }

        public String getName() {
            return name;
        }

        public String getTempFolder() {
            return tempFolder;
        }

        public boolean isShowNotification() {
            return showNotification;
        }

        public int getProgress() {
            return progress;
        }

        public DownloaderStatus getStatus() {
            return status;
        }

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public void setTempFolder(String tempFolder) {
            this.tempFolder = tempFolder;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setStatus(DownloaderStatus status) {
            this.status = status;
        }
    }
}
