/*
 * Shows WorkItem entries in a ListView with the platform's two-line row layout, reusing recycled
 * rows. getView sets the title on the first line and the creator, end date and progress on the
 * second.
 */
package app.worklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import fragment.WorkItem;

/**
 * Adapter for the assigned-work list: the title, and under it the creator, end date and progress.
 */
public class WorklistAdapter extends BaseAdapter {

    public Context context;
    public List<WorkItem> items;

    public WorklistAdapter(Context context, List<WorkItem> items) {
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
        // The item's own id is the row id, unlike the position used elsewhere.
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and only a missing one is inflated.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // The second line joins the parts with two spaces each and puts a percent sign after
        // progress, so 40 shows as "40%".
        WorkItem item = items.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.title);
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.creator + "  " + item.endDate + "  " + item.progress + "%");
        return view;
    }
}
