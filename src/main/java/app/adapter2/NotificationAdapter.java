/*
 * Lists board notices, showing a single placeholder row when the list is empty. getCount,
 * getItemViewType and isEnabled check for an empty list together, so the placeholder is one row of
 * view type 0 that cannot be clicked. For notices, getView inflates a row once, keeps its four
 * text views in a NotificationViewHolder tag, and reuses the recycled row on later calls before
 * writing the subject, type, sender name and time.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import notice.BoardItem;

import java.util.List;

/**
 * 通告适配器
 */
public class NotificationAdapter extends BaseAdapter {

    public Context context;
    public List<BoardItem> notifications;

    public NotificationAdapter(Context context, List<BoardItem> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so that the placeholder is drawn.
        if (notifications.size() == 0) return 1;
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only when the list is non-empty; with no notices, the placeholder at position 0
        // has no item behind it.
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate types stop a placeholder row from coming back as convertView for a notice row,
        // which needs a holder in its tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (notifications.size() == 0) return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        int iLayoutResource = getItemViewType(position);
        NotificationViewHolder holder = null;
        switch (iLayoutResource) {
            case 0:
                // The placeholder is inflated with no parent on every call and is never reused.
                rootView = LayoutInflater.from(context).inflate(R.layout.list_item_no_data, null);
                break;
            case 1:
                if (convertView == null) {
                    rootView = LayoutInflater.from(context).inflate(R.layout.v65_noti_list_item, null);
                    rootView.setBackgroundResource(R.drawable.selector_list_style2);
                    holder = new NotificationViewHolder();
                    NotificationViewHolder.setSubject(holder, ((TextView) rootView.findViewById(R.id.noti_subject)));
                    NotificationViewHolder.setType(holder, ((TextView) rootView.findViewById(R.id.noti_type)));
                    NotificationViewHolder.setAuthor(holder, ((TextView) rootView.findViewById(R.id.noti_author)));
                    NotificationViewHolder.setTime(holder, ((TextView) rootView.findViewById(R.id.noti_time)));
                    // The holder tag lets later binds of this row skip the view lookups.
                    rootView.setTag(holder);
                } else {
                    rootView = convertView;
                    holder = (NotificationViewHolder) convertView.getTag();
                }
                BoardItem item = notifications.get(position);
                // All four fields are rewritten on each bind, so a recycled row shows no text from
                // its earlier notice.
                NotificationViewHolder.getSubject(holder).setText(item.getSubject());
                NotificationViewHolder.getType(holder).setText(item.getType());
                NotificationViewHolder.getAuthor(holder).setText(item.getSenderName());
                NotificationViewHolder.getTime(holder).setText(item.getTime());
                break;
        }
        return rootView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the placeholder row is disabled.
        return notifications.size() != 0;
    }


    /**
     * Holds one row's four text views; the static accessors simply read and write the public
     * fields.
     */
    public static class NotificationViewHolder {
        public TextView subject;
        public TextView type;
        public TextView author;
        public TextView time;

        public static TextView getAuthor(NotificationViewHolder holder) {
            return holder.author;
        }

        public static TextView getSubject(NotificationViewHolder holder) {
            return holder.subject;
        }

        public static TextView getTime(NotificationViewHolder holder) {
            return holder.time;
        }

        public static TextView getType(NotificationViewHolder holder) {
            return holder.type;
        }

        public static void setAuthor(NotificationViewHolder holder, TextView author) {
            holder.author = author;
        }

        public static void setSubject(NotificationViewHolder holder, TextView subject) {
            holder.subject = subject;
        }

        public static void setTime(NotificationViewHolder holder, TextView time) {
            holder.time = time;
        }

        public static void setType(NotificationViewHolder holder, TextView type) {
            holder.type = type;
        }
    }
}
