/*
 * Lists one day's schedule entries, one row per TodayOutItem, showing its subject as the title
 * beside its timeOut text. Rows are recycled through a holder kept in the view's tag, so each
 * row's two TextViews are looked up only once.
 */
package schedule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.ifout.TodayOutItem;

import java.util.List;

/**
 * 加载当天的日程list
 */

public class ScheduleAdapter extends BaseAdapter {
    private List<TodayOutItem> items;
    private Context context;

    public ScheduleAdapter(Context context, List<TodayOutItem> items) {
        this.context = context;
        // The caller's list is kept by reference, so count and rows are read from it live on every
        // call.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ScheduleItemHolder holder;
        // A view is inflated only when none is recycled; otherwise the holder stored in its tag is
        // reused.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.adapter_cpdepschedule_scheduleitem_item,null);
            holder=new ScheduleItemHolder();
            holder.setTime(view.findViewById(R.id.scheduleitem_item_time));
            holder.setTitle(view.findViewById(R.id.scheduleitem_item_title));
            view.setTag(holder);
        }else {
            holder=(ScheduleItemHolder)view.getTag();
        }
        // Both texts are set on every bind, so recycled rows never keep a previous entry's values.
        holder.getTitle().setText(items.get(i).getSubject());
        holder.getTime().setText(items.get(i).getTimeOut());
        return view;
    }

    private class ScheduleItemHolder {
        private TextView title;
        private TextView time;

        public TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        public TextView getTime() {
            return time;
        }

        public void setTime(TextView time) {
            this.time = time;
        }
    }
}
