/*
 * Binds a list of message rows, each a map from keys to values, to list item views that show a
 * status icon, subject, author and time. The constructor fills a table from status image file
 * names to drawable resources. getView looks up each row's "StatusImg" name in that table, and an
 * empty name hides the icon. Row views are recycled through a ViewHolder kept in the view tag, so
 * the lookups by id happen once per inflated view.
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

import java.util.HashMap;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<HashMap<String, Object>> items;
    /**
     * Keys match exactly, case included, so "Alarm_Clock.GIF" matches only that spelling.
     */
    public HashMap<String, Integer> statusIcons;

    public static class ViewHolder {
        public ImageView icon;
        public TextView subject;
        public TextView author;
        public TextView time;
    }

    public MsgListAdapter(Context context, List<HashMap<String, Object>> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // 初始化状态图标
        statusIcons = new HashMap<>();
        statusIcons.put("Alarm_Clock.GIF", R.drawable.alarm_clock);
        statusIcons.put("finish.gif", R.drawable.finish);
        statusIcons.put("imp_pro.gif", R.drawable.imp_pro);
        statusIcons.put("imp_proc.gif", R.drawable.imp_proc);
        statusIcons.put("imp_unlab.gif", R.drawable.imp_unlab);
        statusIcons.put("inbox.gif", R.drawable.inbox);
        statusIcons.put("pro.gif", R.drawable.pro);
        statusIcons.put("proConfirm.gif", R.drawable.proconfirm);
        statusIcons.put("prosend.gif", R.drawable.prosend);
        statusIcons.put("recycle.gif", R.drawable.recycle);
        statusIcons.put("rtg_save.gif", R.drawable.rtg_save);
        statusIcons.put("send.gif", R.drawable.send);
        statusIcons.put("topic_notread.gif", R.drawable.topic_notread);
        statusIcons.put("imp_lab.gif", R.drawable.imp_lab);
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
        // The position serves as the id, so an item's id changes when rows are added or removed
        // above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 自定义视图
        ViewHolder viewHolder = null;
        if(convertView==null) {

            viewHolder = new ViewHolder();
            // With a null parent the inflater does not apply the root layout parameters from the
            // XML.
            convertView = inflater.inflate(R.layout.msg_list_item, null);

            viewHolder.icon = (ImageView) convertView.findViewById(R.id.msg_img);
            viewHolder.subject = (TextView) convertView.findViewById(R.id.msg_subject);
            viewHolder.author = (TextView) convertView.findViewById(R.id.msg_author);
            viewHolder.time = (TextView) convertView.findViewById(R.id.msg_time);

            convertView.setBackgroundResource(R.drawable.selector_list_style2);

            // Keeping the holder in the tag lets the else branch get a recycled row's child views
            // back without searching again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置资源
        if(items.get(position).get("StatusImg").equals(""))
        {
            // GONE also removes the icon's space, and the other branch sets VISIBLE again on a
            // recycled row that had hidden it.
            viewHolder.icon.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // The name must be a key of statusIcons, because the Integer that get returns is
            // unboxed for setImageResource.
            viewHolder.icon.setImageResource(statusIcons.get(items.get(position).get("StatusImg").toString()));
        }

        // "Subject", "EmpName" and "cdate" must be present and non-null in every row map, since
        // toString is called on each.
        viewHolder.subject.setText(items.get(position).get("Subject").toString());
        viewHolder.author.setText(items.get(position).get("EmpName").toString());
        viewHolder.time.setText(items.get(position).get("cdate").toString());

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
