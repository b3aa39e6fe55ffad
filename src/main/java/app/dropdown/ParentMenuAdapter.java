/*
 * Adapter for the parent column of a dropdown: one TextView per PickerItem with 12dp padding, an
 * optional pixel text size, and the count in brackets when above zero. selectedPosition picks each
 * row's background, and getSelectedPosition lets the caller read the current choice back. Setting
 * it redraws nothing until the list asks for views again.
 */
package app.dropdown;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.common.R;

import java.util.List;

/**
 * Parent column of DropdownMenu: the selected row has the white background of the child column.
 */
public class ParentMenuAdapter extends BaseAdapter {
    public Context context;
    public List<PickerItem> items;
    public int selectedPosition;
    /**
     * In pixels; a value of zero or less leaves the default size.
     */
    public float textSize;

    public ParentMenuAdapter(Context context, List<PickerItem> items, int selectedPosition, float textSize) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.textSize = textSize;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are asked for.
        return items == null ? 0 : items.size();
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
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp in pixels for the current density, truncated to int; at density 3 this is 36.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        PickerItem item = items.get(position);
        textView.setText(item.getCount() > 0 ? item.getName() + "(" + item.getCount() + ")" : item.getName());
        // Both branches set a background, so a recycled view never keeps the highlight of another
        // row.
        textView.setBackgroundResource(position == selectedPosition ? R.color.white : R.color.common_dropdownmenu_child);
        return textView;
    }
}
