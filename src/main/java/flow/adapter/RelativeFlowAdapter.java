/*
 * Shows related flows as a RecyclerView list of titles. A tap on a row goes to the item click
 * listener kept by LoadMoreAdapter, together with the row's adapter position.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.RelativeFlow;

import java.util.List;

import ui.loadmore.LoadMoreAdapter;

public class RelativeFlowAdapter extends LoadMoreAdapter {

    public RelativeFlowAdapter(Context context, List<RelativeFlow> items) {
        super(context, items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast is unchecked. onCreateViewHolder only creates RelativeFlowViewHolder, and items
        // must hold RelativeFlow objects.
        RelativeFlowViewHolder holder = (RelativeFlowViewHolder) viewHolder;
        RelativeFlow flow = (RelativeFlow) items.get(position);
        holder.titleView.setText(flow.getTitle());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.flow_detail_relativeflow;
        // With a non-null root, inflate attaches the row to the new RelativeLayout and returns
        // that wrapper as the item view.
        View view = LayoutInflater.from(context).inflate(layoutId, new RelativeLayout(context));
        return new RelativeFlowViewHolder(view, itemClickListener);
    }

    public static class RelativeFlowViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RelativeFlowViewHolder(View view, final OnItemClickListener listener) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtRelativeFlowName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener was given. The position is read at tap
                    // time, so it matches the row's current binding.
                    if(listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
