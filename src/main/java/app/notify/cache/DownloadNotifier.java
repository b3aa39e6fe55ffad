/*
 * Turns download callbacks into updates of a shared NotificationCache. A pending task gets an item
 * from the subclass's createItem. Progress, pause and retry callbacks re-render that item with the
 * task's status, and update callbacks push progress and total. Complete or error callbacks render
 * the last status, drop the item and cancel its notification unless shouldKeepNotification keeps
 * it. Every path first asks isIgnored.
 */
package app.notify.cache;

import download.DownloadListener;
import download.DownloadManager;
import download.DownloadTask;

/**
 * A helper class to listens download callback and manager notification here.
 */
public abstract class DownloadNotifier extends DownloadListener {

    /**
     * a helper for notification manager
     */
    public final NotificationCache cache;

    public DownloadNotifier(NotificationCache cache) {
        // Rejecting null here lets every later call use the cache unchecked.
        if (cache == null) {
            throw new IllegalArgumentException("helper must not be null!");
        }
        this.cache = cache;
    }

    @Override
    public void onPending(DownloadTask task) {
        addItem(task);
    }

    @Override
    public void onError(DownloadTask task, Throwable e) {
        handleFinished(task);
    }

    @Override
    public void onProgress(DownloadTask task, int progress, int max) {
        updateProgress(task);
    }

    @Override
    public void onDelete(DownloadTask task) {
    }

    @Override
    public void onPrepare(DownloadTask task) {
    }

    @Override
    public void onComplete(DownloadTask task, int status, int downloaded) {
        handleFinished(task);
    }

    @Override
    public void onUpdate(DownloadTask task, int status, int downloaded) {
        updateTaskState(task, status, downloaded);
    }

    @Override
    public void onErrorRetry(DownloadTask task, Throwable e, int status, int downloaded) {
        super.onErrorRetry(task, e, status, downloaded);
        updateProgress(task);
    }

    @Override
    public void onPause(DownloadTask task) {
        super.onPause(task);
        updateProgress(task);
    }

    /**
     * Add the item of the task with the given id to {@link #cache}
     */
    public void addById(int id) {
        //-- have nothing to do
        if (id == 0) {
            // Zero means no task; an unknown id, where getTaskInfo returns null, adds nothing.
            return;
        }

        DownloadTask.TaskInfo info = DownloadManager.getInstance().getTaskInfo(id);
        if (info != null) {
            addItem(info.getOrigin());
        }
    }

    /**
     * Add an new {@link NotificationItem} to collection
     */
    public void addItem(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }

        // The cache keys items by notification id, but later lookups here use task.getId(), so the
        // two must match; a null item is skipped.
        NotificationItem item = createItem(task);
        if (item != null) {
            cache.put(item);
        }
    }

    public boolean isIgnored(DownloadTask task) {
        return false;
    }

    public abstract NotificationItem createItem(DownloadTask task);

    public void handleFinished(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }

        // Must run before remove, after which the cache can no longer find the item to render its
        // final status.
        cache.updateProgress(task.getId(), task.getStatus());
        NotificationItem item = cache.remove(task.getId());

        // 判断是否需要保留下载的通知栏
        if (!shouldKeepNotification(task, item) && item != null) {
            // item is null if the task never got one, and shouldKeepNotification still receives
            // that null.
            item.cancelNotification();
        }
    }

    public NotificationCache getCache() {
        return cache;
    }

    /**
     * @return whether keep the notification; it is cancelled if false is returned
     */
    public boolean shouldKeepNotification(DownloadTask task, NotificationItem item) {
        return false;
    }

    /**
     * Update the progress
     */
    public void updateProgress(DownloadTask task) {
        if (isIgnored(task)) {
            return;
        }

        cache.updateProgress(task.getId(), task.getStatus());
    }

    /**
     * Update the task state
     */
    public void updateTaskState(DownloadTask task, int status, int downloaded) {
        if (isIgnored(task)) {
            return;
        }
        // Uses the task's own progress and total rather than the status and downloaded arguments;
        // the cache then sets target 3 and forces a render.
        cache.updateStatusWithProgress(task.getId(), task.getProgress(), task.getTotal());
    }
}
