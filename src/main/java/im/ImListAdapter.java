/*
 * Binds a list of string-keyed maps, one per message row, to reused row views of a single layout.
 * Each row shows sender name, time and content. For message types 1 and 2 a fixed label replaces
 * the content. An unread marker appears only for a positive unread count, and the time moves
 * beside it.
 */
package im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ImListAdapter extends BaseAdapter {
    public Context context;
    public List<HashMap<String,Object>> data;


    public static class ViewHolder {
        public TextView sendName;
        public TextView sendTime;
        public TextView content;
        public ImageView unread;
    }

    public ImListAdapter(Context context, List<HashMap<String,Object>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // New row: inflate it and keep its child views in a holder on the view's tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.im_list_item, null);
            holder.sendName = (TextView) view.findViewById(R.id.im_list_item_sendName);
            holder.sendTime = (TextView) view.findViewById(R.id.im_list_item_sendTime);
            holder.unread = (ImageView) view.findViewById(R.id.im_list_item_unread);
            holder.content = (TextView) view.findViewById(R.id.im_list_item_content);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every row map must hold non-null values for all keys read below, or toString throws.
        holder.sendName.setText(data.get(position).get("EmpName").toString());
        holder.sendTime.setText(data.get(position).get("im_list_item_sendTime").toString());

        String contentText = data.get(position).get("im_list_item_content").toString();
        // messageType must parse as an integer; types other than 1 and 2 keep the content text.
        int type = Integer.parseInt(data.get(position).get("messageType").toString());
        if (type == 1) {
            contentText = "【图片】";
        } else if (type == 2) {
            contentText = "【录音】";
        }
        holder.content.setText(contentText);
        String unReadString = data.get(position).get("im_list_item_unread").toString();
        // Fresh params on each bind, so rules from a recycled row's earlier binding never pile up.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Empty unread text is treated like zero: marker hidden, time pinned to the right.
        if (!unReadString.equals("")) {
            if (Integer.parseInt(unReadString) > 0) {
                holder.unread.setVisibility(View.VISIBLE);
                // For example, unread "3" shows the marker and places the time to its left.
                params.addRule(RelativeLayout.LEFT_OF, R.id.im_list_item_unread);
            } else {
                holder.unread.setVisibility(View.GONE);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        } else {
            holder.unread.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        params.rightMargin = ToastHelper.dpToPx(5.0F, context);
        holder.sendTime.setLayoutParams(params);

        return view;
    }
}
