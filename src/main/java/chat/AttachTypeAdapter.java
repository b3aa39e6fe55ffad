/*
 * Serves the given AttachTypeItem list to a grid, one inflated cell per item, with the position
 * used as the item id. The list is held rather than copied, so changes to it appear after
 * notifyDataSetChanged.
 */
package chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.List;

/**
 * The chat bar's "more" grid: one icon and title per AttachTypeItem.
 */
public class AttachTypeAdapter extends BaseAdapter {
    public Context context;
    public List<AttachTypeItem> items;

    public AttachTypeAdapter(Context context, List<AttachTypeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            // Inflates only when there is no view to reuse. Passing parent with false gives the
            // cell the grid's layout params without attaching it, because the grid adds the view
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_attach_type, parent, false);
        }
        AttachTypeItem item = items.get(position);
        ((ImageView) convertView.findViewById(R.id.ivAttachTypeIcon)).setImageResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.tvAttachTypeTitle)).setText(item.getTitle());
        return convertView;
    }
}
