/*
 * Shows a folder navigation path as a row of FolderNavItem names, each followed by a separator
 * view except the last. getView inflates a row only when no recycled view is given and keeps its
 * name and separator TextViews in a MenuHolder tag. It reads that holder back from recycled rows,
 * then sets the name and the separator's visibility.
 */
package app.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.fm.R;

import app.fm.model.FolderNavItem;

import java.util.List;

public class NavigationMenuAdapter extends BaseAdapter {


    public List<FolderNavItem> items;
    public Context context;


    /**
     * Holds the name TextView and the separator TextView of one row, reached through static
     * accessors that take the holder.
     */
    public static class MenuHolder {
        public TextView nameView;
        public TextView dayuView;

        public static TextView getDayuView(MenuHolder holder) {
            return holder.dayuView;
        }

        public static TextView getNameView(MenuHolder holder) {
            return holder.nameView;
        }

        public static void setDayuView(MenuHolder holder, TextView dayuView) {
            holder.dayuView = dayuView;
        }

        public static void setNameView(MenuHolder holder, TextView nameView) {
            holder.nameView = nameView;
        }
    }

    public NavigationMenuAdapter(Context context, List<FolderNavItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // getView compares the position against this count to find the last entry, so which row
        // hides its separator follows the list's current size.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuHolder holder;
        // Inflated with a null root, so the layout's own root view is returned unattached. The
        // holder is then stored as the tag that the else branch casts back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fm_navigationmenu_adapter_item, null);
            holder = new MenuHolder();
            MenuHolder.setNameView(holder, (TextView) convertView.findViewById(R.id.fm_menuitemName));
            MenuHolder.setDayuView(holder, (TextView) convertView.findViewById(R.id.fm_menuitemDayu));
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        FolderNavItem item = items.get(position);
        MenuHolder.getNameView(holder).setText(item.getName());

        // the separator is hidden only after the last entry
        if (position == getCount() - 1) {
            MenuHolder.getDayuView(holder).setVisibility(View.GONE);
        } else {
            // Visibility is set explicitly here because a recycled row may have been the last one
            // and still have its separator hidden.
            MenuHolder.getDayuView(holder).setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
