/*
 * Shows the entries of a work log being filled in, one row per WorkLogContentItem, with its
 * worktime, workstyle, worktimeout and workcontent values. The adapter reads the caller's list
 * directly. Each row's four TextViews are found once and kept in a static holder attached as the
 * view's tag.
 */
package worklog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.workLog.model.WorkLogContentItem;

import java.util.List;

/**
 * 填写工作日志的工作日志内容的相关adapter
 */

public class WorkLogContentAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference; count, item lookup and row binding all read it live, so it must not be
     * null.
     */
    List<WorkLogContentItem> items;

    public WorkLogContentAdapter(Context context, List<WorkLogContentItem> items) {
        this.context = context;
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
        WorkLogContentHolder holder;
        // Inflates the view and fills the holder only for a fresh view; recycled views already
        // carry their holder in the tag.
        if (view == null) {
            holder = new WorkLogContentHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_worklog_content_item,null);
            holder.setWorktime((TextView) view.findViewById(R.id.workLog_content_item_worktime));
            holder.setWorkstyle((TextView) view.findViewById(R.id.workLog_content_item_workstyle));
            holder.setWorktimeout((TextView) view.findViewById(R.id.workLog_content_item_worktimeout));
            holder.setWorkcontent((TextView) view.findViewById(R.id.workLog_content_item_workcontent));
            view.setTag(holder);
        } else {
            holder = (WorkLogContentHolder) view.getTag();
        }
        // Fetched once and bound to all four fields, which overwrites whatever a recycled row
        // showed.
        WorkLogContentItem item = items.get(i);
        holder.getWorktime().setText(item.getWorktime());
        holder.getWorkstyle().setText(item.getWorkstyle());
        // The value gets the suffix 小时 (hours), so 2 shows as 2小时, and a null value shows as
        // null小时.
        holder.getWorktimeout().setText(item.getWorktimeout()+"小时");
        holder.getWorkcontent().setText(item.getWorkcontent());
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class WorkLogContentHolder{
        private TextView worktimeView;
        private TextView workstyleView;
        private TextView worktimeoutView;
        private TextView workcontentView;

        public TextView getWorkcontent() {
            return workcontentView;
        }

        public void setWorkcontent(TextView workcontent) {
            this.workcontentView = workcontent;
        }

        public TextView getWorkstyle() {
            return workstyleView;
        }

        public void setWorkstyle(TextView workstyle) {
            this.workstyleView = workstyle;
        }

        public TextView getWorktime() {
            return worktimeView;
        }

        public void setWorktime(TextView worktime) {
            this.worktimeView = worktime;
        }

        public TextView getWorktimeout() {
            return worktimeoutView;
        }

        public void setWorktimeout(TextView worktimeout) {
            this.worktimeoutView = worktimeout;
        }
    }
}
