package chat;

import android.content.Context;

/**
 * An entry of the chat bar's "more" grid: its type number, icon and title.
 */
public class AttachTypeItem {
    public Context context;
    public int type;
    public int iconRes;
    public String title;

    public AttachTypeItem(Context context, int type, int iconRes, String title) {
        this.context = context;
        this.type = type;
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
