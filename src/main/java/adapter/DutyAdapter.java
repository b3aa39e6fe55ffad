/*
 * Feeds a list view with duty rows: each DutyRecord in items becomes one row showing its duty name
 * and its two times joined as a range. The list is kept by reference, so a caller that changes it
 * must then call notifyDataSetChanged. Each row keeps its ViewHolder in the view's tag, so
 * recycled rows skip the findViewById lookups.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.carmanage.soap.DutyRecord;

import java.util.List;

/**
 * 值班明细列表适配器
 */
public class DutyAdapter extends BaseAdapter {
    public Context context;
    public List<DutyRecord> items;

    public DutyAdapter(Context context, List<DutyRecord> items){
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
        // The position doubles as the row id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hrkqwork_duty_detail_item, null);
            viewHolder = new ViewHolder();
            viewHolder.dutyName = (TextView) convertView.findViewById(R.id.tvDutyName);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tvDutyTime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DutyRecord item = items.get(position);
        viewHolder.dutyName.setText(item.getDutyName());
        // For example time1 "08:00" and time2 "12:00" show as "08:00 - 12:00".
        viewHolder.time.setText(item.getTime1() + " - " + item.getTime2());
        return convertView;
    }

    public static class ViewHolder {
        public TextView dutyName;
        public TextView time;
    }
}
