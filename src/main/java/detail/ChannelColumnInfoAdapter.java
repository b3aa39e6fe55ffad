/*
 * Binds channel column entries into RecyclerView rows and leaves every other view type to
 * LoadMoreAdapter, which also supplies items, context, TYPE_ITEM and itemClickListener.
 * onCreateViewHolder builds a ColumnInfoViewHolder only for TYPE_ITEM. onBindViewHolder lets the
 * base class bind first, then fills that holder from the entry at the same position. A null entry
 * becomes a "查看更多" row. A row tap goes through the holder to itemClickListener with the adapter
 * position.
 */
package detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

/**
 * Lists channel column entries with title, column name, employee name and time, with the load-more footer.
 */
public class ChannelColumnInfoAdapter extends LoadMoreAdapter {

    public ChannelColumnInfoAdapter(Context context, List<ChannelColumnInfo> items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class sees every holder first, and only ColumnInfoViewHolder instances are
        // filled below, so other view types keep what the base class set.
        super.onBindViewHolder(holder, position);
        if (holder instanceof ColumnInfoViewHolder) {
            ColumnInfoViewHolder vh = (ColumnInfoViewHolder) holder;
            ChannelColumnInfo info = (ChannelColumnInfo) items.get(position);
            if (info == null) {
                // the home's trailing null row opens the column's full list (PortalHomeActivity.onChannelClick)
                vh.titleView.setText("查看更多");
                // Holders are recycled, so these fields are cleared; otherwise a reused row would
                // keep an earlier entry's column, name and time under the 查看更多 title.
                vh.columnNameView.setText("");
                vh.empNameView.setText("");
                vh.timeView.setText("");
                return;
            }
            vh.titleView.setText(info.getTitle());
            vh.columnNameView.setText(info.getColumnName());
            vh.empNameView.setText(info.getEmpName());
            vh.timeView.setText(info.getCDate());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            // With a non-null root and no attach flag, inflate attaches the layout to the new
            // RelativeLayout and returns that wrapper, so the background and click listener sit on
            // the wrapper; parent is not used.
            View view = LayoutInflater.from(context).inflate(R.layout.newportal_column_list_item, new RelativeLayout(context));
            view.setBackgroundResource(R.drawable.selector_list_style2);
            return new ColumnInfoViewHolder(view, itemClickListener);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    public static class ColumnInfoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView columnNameView;
        public TextView empNameView;
        public TextView timeView;

        public ColumnInfoViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            columnNameView = (TextView) view.findViewById(R.id.txtColumnName);
            empNameView = (TextView) view.findViewById(R.id.txtEmpName);
            timeView = (TextView) view.findViewById(R.id.txtTime);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Read at tap time, so it reflects moves since binding; it is
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
