/*
 * Lists workflow items, showing a single placeholder row when the list is empty and a field layout
 * chosen by item type otherwise. getCount, getItemViewType and isEnabled all check for an empty
 * list, so the placeholder counts as one row of view type 0 that cannot be clicked. For real
 * items, getView reuses the recycled row and its holder, then fills the same six views from
 * different item fields according to the item type. getStatusIcon picks the status icon for one
 * item type from its status code and read flag.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.FlowListItem;

import java.util.List;

public class FlowListAdapter extends BaseAdapter {

    public Context context;
    public List<FlowListItem> items;

    public FlowListAdapter(Context context, List<FlowListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FlowListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so that the placeholder can be shown.
        if (items.size() == 0) return 1;
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep placeholder rows apart from item rows, so the convertView that ListView
        // passes for type 1 is an item row that carries a FlowItemViewHolder.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position plays no part; only whether the list is empty decides the type.
        if (items.size() == 0) return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int iLayoutResource = getItemViewType(position);
        FlowItemViewHolder holder = null;
        View view = null;
        switch (iLayoutResource) {
            case 0:
                // The placeholder is inflated anew on each call, and convertView is not reused.
                view = LayoutInflater.from(context).inflate(R.layout.list_item_no_data, new RelativeLayout(context));
                break;
            case 1:
                FlowListItem item = getItem(position);
                if (convertView == null) {
                    holder = new FlowItemViewHolder();
                    // The non-null root makes inflate return that RelativeLayout wrapper with the
                    // item layout inside it.
                    view = LayoutInflater.from(context).inflate(R.layout.v65_flow_list_item, new RelativeLayout(context));
                    view.setBackgroundResource(R.drawable.selector_list_style2);
                    holder.statusIcon = ((ImageView) view.findViewById(R.id.ivStatus));
                    holder.flowId = ((TextView) view.findViewById(R.id.flow_id));
                    holder.subject = ((TextView) view.findViewById(R.id.flow_subject));
                    holder.flowType = ((TextView) view.findViewById(R.id.flow_type));
                    holder.author = ((TextView) view.findViewById(R.id.flow_author));
                    holder.time = ((TextView) view.findViewById(R.id.flow_time));
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (FlowItemViewHolder) convertView.getTag();
                }
                // Both item types fill the same six views from different fields; the V9 type shows
                // a fixed "BPM" label as its type.
                switch (item.getItemType()) {
                    case FlowListItemType09:
                        holder.flowId.setText("DocID:" + item.getDocId());
                        holder.subject.setText(item.getTitle());
                        holder.flowType.setText(item.getDocType());
                        holder.author.setText(item.getEmpName());
                        holder.time.setText(item.getSendDateText());
                        holder.statusIcon.setImageResource(getStatusIcon(item.getStatus(), item.isReaded()));
                        break;
                    case FlowListItemTypeV9:
                        holder.flowId.setText("DocID:" + item.getSerialNumber());
                        holder.subject.setText(item.getTaskName());
                        holder.flowType.setText("BPM");
                        holder.author.setText(item.getCreateEmpName());
                        holder.time.setText(item.getReceiveTimeText());
                        // A V9 item counts as unread only when its open time is empty and its
                        // index is 0; any other item gets the arrow icon.
                        if (item.getOpenTime().equals("") && item.getIndex() == 0) {
                            holder.statusIcon.setImageResource(R.drawable.topic_notread);
                        } else {
                            holder.statusIcon.setImageResource(R.drawable.list_item_arrow);
                        }
                        break;
                }
                break;
        }
        return view;
    }

    /**
     * Status -1 gives the arrow whatever the read flag says. Any other status gives the not-read
     * icon while unread; once read, 0 maps to send, 1 to pro, 2 to finish, and 3 or 4 to recycle.
     * A read item with an unlisted status, such as 5, keeps the pro default. A null isRead with
     * any status but -1 throws when it is unboxed.
     */
    public final int getStatusIcon(int status, Boolean isRead) {
        int statusIcon = R.drawable.pro;
        if (status == -1) {
            statusIcon = R.drawable.list_item_arrow;
        } else {
            if (!isRead) {
                statusIcon = R.drawable.topic_notread;
            } else {
                switch (status) {
                    case 0:
                        statusIcon = R.drawable.send;
                        break;
                    case 1:
                        statusIcon = R.drawable.pro;
                        break;
                    case 2:
                        statusIcon = R.drawable.finish;
                        break;
                    case 3:
                    case 4:
                        statusIcon = R.drawable.recycle;
                        break;
                }
            }

        }
        return statusIcon;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables only the placeholder row; every item row stays enabled.
        return items.size() != 0;
    }

    /**
     * Caches one row's child views so that rebinding skips the lookups.
     */
    public static class FlowItemViewHolder {
        public ImageView statusIcon;
        public TextView flowId;
        public TextView subject;
        public TextView flowType;
        public TextView author;
        public TextView time;
    }
}
