/*
 * Feeds desktop tiles to a GridView or ListView through BaseAdapter, using one desklist_item view
 * per DeskTopShowInfo. updateCounts fills counts from a PortalSummary, keyed by each tile's mode,
 * and asks for a redraw. getView reads that map to show or hide each tile's badge. The counts map
 * is shared state, so a tile shows no badge until updateCounts has run.
 */
package app.worklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.valdavo.widgets.BadgeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hf.iOffice.db.ext.TodoSummaryExtKt;
import hf.iOffice.helper.CalendarIconHelper;
import portal.model.PortalSummary;

/**
 * Adapter for the desktop menu tiles, with a to-do badge per tile.
 */
public class DeskAdapter extends BaseAdapter {

    public Context context;
    public List<DeskTopShowInfo> items;
    /**
     * Counts are keyed by mode, so tiles with the same mode share one entry, and the last one
     * computed wins.
     */
    public Map<String, Integer> counts = new HashMap<>();

    public DeskAdapter(Context context, List<DeskTopShowInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes each tile's count from the summary by its mode and redraws.
     */
    public void updateCounts(PortalSummary summary) {
        // The map is cleared first, so modes no longer in items lose their counts.
        counts.clear();
        for (DeskTopShowInfo info : items) {
            // Passing a one-element list asks for the total of this tile alone.
            counts.put(info.getMode(), TodoSummaryExtKt.getTotalTodoCount(summary, Collections.singletonList(info)));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DeskTopShowInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when items changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled view is offered.
            convertView = LayoutInflater.from(context).inflate(R.layout.desklist_item, parent, false);
        }
        DeskTopShowInfo info = getItem(position);
        ((ImageView) convertView.findViewById(R.id.imgDeskBtn)).setImageResource(CalendarIconHelper.getModuleIcon(info, 0));
        ((TextView) convertView.findViewById(R.id.txtDeskValue)).setText(info.getTitleName());
        // The delete control is always hidden in this adapter.
        convertView.findViewById(R.id.deleteView).setVisibility(View.GONE);
        BadgeView badge = convertView.findViewById(R.id.bvNotification);
        // A missing entry gives null, which hides the badge just like zero does.
        Integer count = counts.get(info.getMode());
        if (count != null && count > 0) {
            // The badge is capped, so 150 shows "99+" and 7 shows "7".
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
