/*
 * Holds an ordered, changeable list of drawer menu items and, separately, the index of the
 * selected one; adding or removing items never touches that index.
 */
package drawermenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * drawer菜单
 */

public class DrawerMenu {

    public Context context;
    /**
     * Starts at 0 and is not checked against the list size, so it can point past the end.
     */
    public int selectedIndex;
    public List<MenuItem2> items;


    public DrawerMenu(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void addItem(MenuItem2 menuItem) {
        items.add(menuItem);
    }

    public Context getContext() {
        return context;
    }


    public MenuItem2 getItem(int position) {
        return items.get(position);
    }

    public List<MenuItem2> getItems() {
        // Returns the list itself, so changes made through it change this menu.
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    public void removeItem(MenuItem2 menuItem) {
        items.remove(menuItem);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
