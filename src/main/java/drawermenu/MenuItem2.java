/*
 * Plain holder for one drawer menu entry: an id, a title, normal and selected icons, and width,
 * height and padding values. The context is kept so that the setters ending in Res can turn
 * resource ids into drawables and strings. The other setters store their argument as given.
 */
package drawermenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**

 * DrawerMenu项
 */

public class MenuItem2 {

    public Context context;

    public int id;
    public String title;
    public Drawable selectedIcon;
    public Drawable icon;

    /**
     * Width, height and padding stay 0 until set.
     */
    public int width;
    public int height;
    public int padding;

    public Drawable getSelectedIcon() {
        return selectedIcon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * The context must be non-null before any setter ending in Res is called, since each of them
     * resolves through it.
     */
    public MenuItem2(Context context) {
        this.context = context;
    }

    public void setSelectedIcon(Drawable selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        // Loads the drawable at call time, so a later theme or configuration change does not
        // update the stored icon.
        this.selectedIcon = context.getResources().getDrawable(selectedIconRes);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIconRes(int iconRes) {
        this.icon = context.getResources().getDrawable(iconRes);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleRes(int titleRes) {
        // Goes through setTitle, so both ways of setting the title end up in the same field.
        this.setTitle(context.getString(titleRes));
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }


}
