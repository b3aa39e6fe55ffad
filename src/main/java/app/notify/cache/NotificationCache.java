package app.notify.cache;

import android.util.SparseArray;

/**
 * A helper class to manage the local cache of {@link NotificationItem}s
 */
public class NotificationCache<T extends NotificationItem> {

    /**
     * Items are keyed by notification id, so there is at most one item per id.
     */
    public final SparseArray<T> items = new SparseArray<>();

    /**
     * 缓存 item 数据
     */
    public void put(T item) {
        // Any item already stored under this id is replaced, and its notification is not
        // cancelled.
        items.remove(item.getNotificationId());
        items.put(item.getNotificationId(), item);
    }

    public void cancelById(int id) {
        T item = remove(id);
        if (item == null) {
            return;
        }
        item.cancelNotification();
    }

    /**
     * Cancel all notifications and clear the {@link #items}
     */
    public void cancelAll() {
        // Loops over a copy taken before clearing, so the cache is already empty while each
        // notification is cancelled.
        SparseArray<T> temp = items.clone();
        items.clear();

        for (int i = 0, count = temp.size(); i < count; i++) {
            temp.get(temp.keyAt(i)).cancelNotification();
        }
    }

    /**
     * @param id the notification id
     * @return true if {@link NotificationItem} with ID might exist in a set
     */
    public boolean contains(int id) {
        return get(id) != null;
    }

    public T get(int id) {
        return items.get(id);
    }

    /**
     * Remove the exists {@link NotificationItem}
     */
    public T remove(int id) {
        T item = get(id);
        if (item != null) {
            items.remove(id);
            return item;
        }
        return null;
    }

    /**
     * Update notification progress
     */
    public void updateProgress(int id, int status) {
        T item = get(id);
        if (item == null) {
            return;
        }
        item.setPendingTarget(status);
        // Renders without force; render still receives whether the target moved.
        item.update(false);
    }

    /**
     * Update the progress and max of the notification
     */
    public void updateStatusWithProgress(int id, int progress, int max) {
        T item = get(id);
        if (item == null) {
            return;
        }
        // Sets a fixed pending target, and updateProgressAndMax then forces a render.
        item.setPendingTarget(3);
        item.updateProgressAndMax(progress, max);
    }
}
