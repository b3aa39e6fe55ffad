package app.notify.cache;

import android.app.NotificationManager;
import android.content.Context;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Represents an item contains all related notification informations.
 * <p>
 * 缓存通知栏状态信息的入口。
 * <p>
 * 使用自有 ui 时，需要继承该类以缓存获取到的数据，并在 {@link #render(boolean, int, boolean)} 回调时加载 ui
 */
public abstract class NotificationItem {

    /**
     * the tag to identify this notification
     */
    public String tag;

    /**
     * the id of a {@link android.app.Notification}
     */
    public int notificationId;

    /**
     * the title of the notification
     */
    public String title;

    /**
     * the maximal length of progress
     */
    public int max;

    /**
     * the progress length of a downloads
     */
    public int progress;

    /**
     * the progress value we should render to {@link android.app.Notification}
     */
    public int targetProgress = 0;

    /**
     * the progress value of the notification
     */
    public int appliedProgress = 0;

    /**
     * Filled on first use by getNotificationManager(). Because the field is public, a preset value
     * skips the system-service lookup.
     */
    public NotificationManager notificationManager;

    public NotificationItem(int id, String title, String tag) {
        this.notificationId = id;
        this.title = title;
        this.tag = tag;
    }

    /**
     * Cancel the {@link android.app.Notification} depend on the id
     */
    public void cancelNotification() {
        getNotificationManager().cancel(notificationId);
    }

    public String getTag() {
        return tag;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public int getAppliedProgress() {
        return appliedProgress;
    }

    /**
     * Get a instance of {@link NotificationManager}
     */
    public NotificationManager getNotificationManager() {
        // The lookup runs once and is then reused. It needs FileDownloadHelper to already hold a
        // context.
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) FileDownloadHelper.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Copies the target into the applied value. isChanged() then returns false until a new target
     * is set.
     */
    public int applyTargetProgress() {
        appliedProgress = targetProgress;
        return appliedProgress;
    }

    public String getTitle() {
        return title;
    }

    public int getMax() {
        return max;
    }

    public boolean isChanged() {
        return appliedProgress != targetProgress;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTargetProgress(int targetProgress) {
        this.targetProgress = targetProgress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /**
     * Argument order matters: isChanged() runs before applyTargetProgress() overwrites the applied
     * value. For example, applied 1 and target 3 gives render(true, 3, force).
     */
    public void update(boolean force) {
        render(isChanged(), applyTargetProgress(), force);
    }

    /**
     * This always renders with force, even when the target progress is unchanged.
     */
    public void updateProgressAndMax(int progress, int max) {
        this.progress = progress;
        this.max = max;
        update(true);
    }

    public void setPendingTarget(int target) {
        this.targetProgress = target;
    }

    /**
     * 通知 UI 更新通知栏的进度
     *
     * @param changed 标记文件状态是否发生变化，变化时可复位UI状态
     * @param status  当前应用的进度值
     * @param force   是否需要强制刷新 UI
     */
    public abstract void render(boolean changed, int status, boolean force);
}
