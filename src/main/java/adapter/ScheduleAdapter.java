/*
 * Binds a list of Schedule entries to rows that show each entry's subject and time. A row layout
 * is inflated only when no recycled view is offered; otherwise the holder cached in the view's tag
 * is reused.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.schedule.v2.model.Schedule;

import java.util.List;

/**
 * 日程列表适配器
 */
public class ScheduleAdapter extends BaseAdapter {
    public Context context;
    /**
     * The caller's list is used as it is, and getCount and getView read it on each call.
     */
    public List<Schedule> items;

    public ScheduleAdapter(Context context, List<Schedule> items){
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
        // The id is just the row index, so it does not stay with an entry if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new view is inflated and its two text views are cached in a holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cpdepschedule_scheduleitem_item, null);
            viewHolder = new ViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.scheduleitem_item_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.scheduleitem_item_title);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both texts are set on every bind, so a recycled row never keeps the previous entry's
        // subject or time.
        viewHolder.title.setText(items.get(position).getSubject());
        viewHolder.time.setText(items.get(position).getTime());
        return convertView;
    }

    public static class ViewHolder {
        public TextView title;
        public TextView time;
    }
}
