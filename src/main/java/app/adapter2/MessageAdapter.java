/*
 * Lists messages, showing a single placeholder row when the list is empty. The empty check shared
 * by getCount, getItemViewType and isEnabled makes the placeholder one unclickable row of view
 * type 0. For messages, getView inflates or reuses a row, keeps its child views in a
 * MessageViewHolder reached through static getters and setters, and fills in the icon, subject,
 * author and date.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.message.request.MessageItem;

import java.util.List;

/**
 * 信息适配器
 */
public class MessageAdapter extends BaseAdapter {
    public Context context;
    public List<MessageItem> messages;

    public MessageAdapter(Context context, List<MessageItem> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so that the placeholder is drawn.
        if (messages.size() == 0) return 1;
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for real messages; on an empty list, position 0 is the placeholder, and get
        // throws because no item stands behind it.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Separate types stop a placeholder row from being passed back as convertView for a
        // message row, which needs a holder in its tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (messages.size() == 0) return 0;
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = null;
        int iLayoutResource = getItemViewType(position);
        MessageViewHolder holder = null;
        switch (iLayoutResource) {
            case 0:
                // Inflated with no parent each time; the placeholder view is not recycled.
                rootView = LayoutInflater.from(context).inflate(R.layout.list_item_no_data, null);
                break;
            case 1:
                if (convertView == null) {
                    // Child views are looked up only for a new row; a recycled row of type 1
                    // already holds its holder in the tag.
                    rootView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
                    rootView.setBackgroundResource(R.drawable.selector_list_style2);
                    holder = new MessageViewHolder();
                    MessageViewHolder.setIcon(holder, (ImageView) rootView.findViewById(R.id.msg_img));
                    MessageViewHolder.setSubject(holder, (TextView) rootView.findViewById(R.id.msg_subject));
                    MessageViewHolder.setAuthor(holder, ((TextView) rootView.findViewById(R.id.msg_author)));
                    MessageViewHolder.setTime(holder, ((TextView) rootView.findViewById(R.id.msg_time)));
                    rootView.setTag(holder);
                } else {
                    rootView = convertView;
                    holder = (MessageViewHolder) convertView.getTag();
                }
                MessageItem item = messages.get(position);
                // The importance value is used directly as a drawable resource id.
                MessageViewHolder.getIcon(holder).setImageDrawable(context.getResources().getDrawable(item.getImportance()));
                MessageViewHolder.getSubject(holder).setText(item.getSubject());
                MessageViewHolder.getAuthor(holder).setText(item.getEmpName());
                MessageViewHolder.getTime(holder).setText(item.getFormattedDate());
                break;
        }
        return rootView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the placeholder row is disabled.
        return messages.size() != 0;
    }

    /**
     * Holds one row's child views; the static accessors simply read and write the public fields.
     */
    public static class MessageViewHolder {
        public ImageView icon;
        public TextView subject;
        public TextView author;
        public TextView time;

        public static TextView getAuthor(MessageViewHolder holder) {
            return holder.author;
        }

        public static ImageView getIcon(MessageViewHolder holder) {
            return holder.icon;
        }

        public static TextView getSubject(MessageViewHolder holder) {
            return holder.subject;
        }

        public static TextView getTime(MessageViewHolder holder) {
            return holder.time;
        }

        public static void setAuthor(MessageViewHolder holder, TextView author) {
            holder.author = author;
        }

        public static void setIcon(MessageViewHolder holder, ImageView icon) {
            holder.icon = icon;
        }

        public static void setSubject(MessageViewHolder holder, TextView subject) {
            holder.subject = subject;
        }

        public static void setTime(MessageViewHolder holder, TextView time) {
            holder.time = time;
        }
    }
}
