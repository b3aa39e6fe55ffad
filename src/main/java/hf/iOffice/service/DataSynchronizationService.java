/*
 * Runs a batch of data update tasks on a private thread pool and announces completion. onStart
 * reads the "resynchronization" and "isNeedProgressNotice" extras and calls startSync. startSync
 * cancels any earlier run through stopSync. It then queues, in order: an optional start
 * notification, an optional wipe of local data, the update tasks, and a final step that posts
 * SyncDoneEvent. The pool runs a single worker over an unbounded queue, so the steps execute
 * strictly in submission order and the final step starts only after every task has returned.
 */
package hf.iOffice.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import app.database.AppDatabaseHelper;
import app.route.SyncDoneEvent;
import app.settingscache.SettingsCache;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.IfForumSmile;

import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.db.sharepreference.UpdateDateInfo;
import hf.iOffice.helper.NotificationChannels;
import hf.iOffice.module.update.UpdateBase;
import hf.iOffice.module.update.CompanyBookUpdateTask;
import hf.iOffice.module.update.EmpInfoUpdateTask;
import hf.iOffice.module.update.ForumSmileUpdateTask;
import hf.iOffice.module.update.OptionPeopleInfoUpdateTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class DataSynchronizationService extends Service {

    /**
     * Null when no run is active; each startSync replaces it with a new pool.
     */
    public ThreadPoolExecutor executor;

    /**
     * Kept so stopSync can cancel tasks that are running or queued.
     */
    public CompanyBookUpdateTask companyBookTask;
    public EmpInfoUpdateTask empInfoTask;
    public OptionPeopleInfoUpdateTask optionPeopleTask;
    public ForumSmileUpdateTask forumSmileTask;

    public static boolean isDataSyncRunning = false;
    public static boolean isContactSyncRunning = false;
    public static boolean isSettingsSyncRunning = false;
    public static boolean isCacheSyncRunning = false;
    public static boolean isFileSyncRunning = false;
    public static boolean isAppUpdateRunning = false;

    private void showStartNotification() {
        showNotification(this, R.drawable.notification_logo, "开始同步数据", R.string.iOfficeRemindYou, "开始同步数据!");
    }

    /**
     * Queued before the update tasks when a resynchronization is requested, so those tasks start
     * only after the three delete calls have finished.
     */
    private void clearLocalData() {
        AppDatabaseHelper.clearData(this);
        IfForumSmile.delete(this);

        UpdateDateInfo.deleteAll(this);
    }

    /**
     * Final queued step. Both notices use the id notification_logo, so the cancel after a
     * one-second sleep removes whichever notice is shown. If the pool is shut down during the
     * sleep, the interrupt skips the cancel and the notice stays.
     */
    private void onSyncFinished(boolean showNotification) {
        try{
            if (showNotification) {
                showNotification(this, R.drawable.notification_logo, "数据同步完成", R.string.iOfficeRemindYou, "数据同步完成!");
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(new SyncDoneEvent());
            Thread.sleep(1000);
            NotificationManagerCompat.from(this).cancel(R.drawable.notification_logo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The visible title is the string resource message. title only sets the ticker, message2 is
     * the body text, and context only supplies the large icon.
     */
    public final void showNotification(Context context, int icon, String title, int message, String message2) {
        NotificationCompat.Builder  builder = new NotificationCompat.Builder(getApplication(), NotificationChannels.SYNC_CHANNEL_ID);
        builder.setSmallIcon(R.drawable.update_emp);//设置状态栏图标

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_logo);
        builder.setLargeIcon(bitmap);

        builder.setContentTitle(getString(message));

        PendingIntent contentIntent;
        // Android 12 and later require every PendingIntent to state its mutability, hence
        // FLAG_IMMUTABLE there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(
                     this, 1, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(
                     this, 1, new Intent(), PendingIntent.FLAG_ONE_SHOT);
        }
        builder.setContentIntent(contentIntent);

        builder.setContentText(message2);
        builder.setTicker(title);

        // Not removed on tap; onSyncFinished cancels it.
        builder.setAutoCancel(false);

        android.app.Notification notification = builder.build();

        // the icon resource id doubles as the notification id
        NotificationManagerCompat.from(this).notify(icon, notification);
    }


    public final void startSync(Boolean resynchronization, boolean isNeedProgressNotice){
        // Tears down the previous run first, so its tasks are cancelled before the new ones are
        // queued.
        stopSync();
        // Core size 1 with an unbounded LinkedBlockingQueue. Extra threads are created only when
        // the queue is full, which cannot happen, so one worker runs all steps in order despite
        // the maximum of 7.
        executor = new ThreadPoolExecutor(1, 7, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());

        if (isNeedProgressNotice) {
            executor.execute(() -> showStartNotification());
        }

        if (resynchronization) {
            executor.execute(() -> clearLocalData());
        }

        // The three people and company tasks run when the web service version is below 30000 or
        // the special style is off. For example, version 30500 with the special style on skips
        // them, and only the smiley task runs.
        if( LoginInfo.getInstance(this).getWebserviceVersion() < 30000 || !SettingsCache.Companion.getInstance().isSpecialStyle(this)) {
            optionPeopleTask = new OptionPeopleInfoUpdateTask(this, isNeedProgressNotice);
            executor.execute(optionPeopleTask);

            empInfoTask = new EmpInfoUpdateTask(this, isNeedProgressNotice);
            executor.execute(empInfoTask);

            companyBookTask = new CompanyBookUpdateTask(this, isNeedProgressNotice);
            executor.execute(companyBookTask);

        }
        forumSmileTask=new ForumSmileUpdateTask(this, isNeedProgressNotice);
        executor.execute(forumSmileTask);

        // Queued last so it runs after all tasks on the single worker.
        executor.execute(() -> onSyncFinished(isNeedProgressNotice));
    }

    /**
     * Cancels each tracked task, then shutdownNow interrupts the worker and discards unstarted
     * steps, including the finish step. So no SyncDoneEvent is posted for a stopped run. With no
     * pool it does nothing.
     */
    public final void stopSync(){
        if (executor != null){
            if (empInfoTask != null){
                empInfoTask.cancel();
                empInfoTask = null;
            }
            if (companyBookTask != null){
                companyBookTask.cancel();
                companyBookTask = null;
            }
            if (optionPeopleTask != null){
                optionPeopleTask.cancel();
                optionPeopleTask = null;
            }
            if( forumSmileTask!=null){
                forumSmileTask.cancel();
                forumSmileTask=null;
            }

            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopSync();
        super.onDestroy();
    }

    /**
     * A null intent starts nothing. Missing extras mean no wipe and showing progress notices.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null){
            boolean resynchronization = intent.getBooleanExtra("resynchronization", false);
            boolean isNeedProgressNotice = intent.getBooleanExtra("isNeedProgressNotice", true);
            startSync(resynchronization, isNeedProgressNotice);
        }
    }
}
