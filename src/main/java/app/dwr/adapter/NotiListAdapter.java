/*
 * Shows score entries in a list, or a single disabled placeholder row when there are none.
 * getCount, getItemViewType and isEnabled each branch on whether items is empty, and getView
 * returns the placeholder layout for view type 0 without recycling it. The mode field decides how
 * the status icon is chosen: from the raw score in mode 1, or from the improve text in mode 2.
 */
package app.dwr.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.List;

import app.soapmodel.ScoreInfo;

public class NotiListAdapter extends BaseAdapter {
    public List<ScoreInfo> items;
    public Context context;
    /**
     * Only 1 and 2 pick a branch in getView, and for other values neither the score text nor the
     * icon is set.
     */
    public int mode;

    // 静态类ViewHolder
    public static class ViewHolder {
        public ImageView icon;
        public TextView subject;
        public TextView type;
        public TextView time;
        public View divider;
    }

    public NotiListAdapter(List<ScoreInfo> items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row, which is the placeholder at position 0.
        if (items.size() == 0) {
            return 1;
        } else {
            return items.size();
        }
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
    public int getItemViewType(int position) {
        // Type 0 marks the placeholder and type 1 a data row. The type depends only on whether the
        // list is empty, so every row has the same type at any one time.
        if (items.size() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_no_data, null);
        }

        // 自定义视图
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.v65_noti_list_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.loIcon);
            // View minimum sizes are in pixels, not dp.
            viewHolder.icon.setMinimumWidth(50);
            viewHolder.icon.setMinimumHeight(50);
            viewHolder.subject = (TextView) convertView.findViewById(R.id.noti_subject);
            viewHolder.type = (TextView) convertView.findViewById(R.id.noti_type);
            viewHolder.time = (TextView) convertView.findViewById(R.id.noti_time);
            viewHolder.divider = convertView.findViewById(R.id.line);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.subject.setText(items.get(position).getName());
        // The total comes after a fixed label, and getScore's value is joined as it is.
        viewHolder.type.setText("总分 : " + items.get(position).getScore());

        // The raw score goes into the view named time.
        String time = items.get(position).getRawScore();

        // In mode 1 an empty raw score clears the text and shows the inbox icon. A non-empty one
        // shows the labelled score with the finish icon.
        if (mode == 1) {
            if (time.equals("") || time.length() == 0) {
                viewHolder.time.setText("");
                viewHolder.icon.setImageResource(R.drawable.inbox);
            } else {
                viewHolder.time.setText("得分 : " + time);
                viewHolder.icon.setImageResource(R.drawable.finish);
            }
        } else if (mode == 2) {
            if (time.equals("") || time.length() == 0) {
                viewHolder.time.setText("");
            } else {
                viewHolder.time.setText("得分 : " + time);
            }

            // Mode 2 takes the icon from getImprove instead: null or empty gives inbox, and any
            // text gives finish, whatever the raw score is.
            if (items.get(position).getImprove() == null || items.get(position).getImprove().length() <= 0) {
                viewHolder.icon.setImageResource(R.drawable.inbox);
            } else {
                viewHolder.icon.setImageResource(R.drawable.finish);

            }
        }

        viewHolder.divider.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling the placeholder keeps it from being clicked or selected.
        if (items.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types give placeholder and data views separate recycle pools. A convertView that
        // reaches the data branch is therefore always a data view with a ViewHolder tag.
        return 2;
    }
}
