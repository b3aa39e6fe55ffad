/*
 * Describes one icon entry with an id, an icon resource, a title and a badge label; setBadgeCount
 * turns a count into the label text.
 */
package portal.model;

import android.content.Context;

public class BadgeItem {

    public int id;
    public int iconRes;
    public String title;
    public String badgeText;

    /**
     * The title resource is resolved to a string once, here, and then stored as plain text.
     */
    public BadgeItem(Context context, int id, int iconRes, int titleRes) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = context.getString(titleRes);
        this.badgeText = "";
    }

    /**
     * The context is not read here; the title string is stored as given.
     */
    public BadgeItem(Context context, int id, int iconRes, String title) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.badgeText = "";
    }

    public String getBadgeText() {
        return badgeText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Caps the label at 99+. For example, 150 gives "99+", 7 gives "7", and 0 or any negative
     * count gives an empty label.
     */
    public void setBadgeCount(int badgeCount) {
        if (badgeCount > 99) {
            badgeText = "99+";
            return;
        }

        if (badgeCount <= 0) {
            badgeText = "";
            return;
        }

        badgeText = badgeCount + "";
        return;
    }

    /**
     * Stores the text verbatim, without the cap or the empty-for-zero rule of setBadgeCount.
     */
    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

}
