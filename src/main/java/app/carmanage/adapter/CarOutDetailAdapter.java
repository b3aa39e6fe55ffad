/*
 * Binds TripRecord items into rows that show the user name and the departure, destination,
 * begin-time and end-time fields. Each of those four fields is formatted through a string
 * resource. Holder creation is left entirely to the base adapter; this class only fills rows that
 * come back as DetailViewHolder.
 */
package app.carmanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valdavo.m2.module.carmanage.R;

import adapter2.AdapterBase;

import java.util.List;

import app.dispatch.TripRecord;

public class CarOutDetailAdapter extends AdapterBase {
    public CarOutDetailAdapter(Context mContext, List<TripRecord> modelList) {
        super(mContext, modelList);
    }

    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView departure;
        public TextView destination;
        public TextView beginTime;
        public TextView endTime;

        public DetailViewHolder(View itemView, OnItemClickListener itemClickListener) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; this adapter fills only DetailViewHolder rows.
        super.onBindViewHolder(holder, position);

        if( holder instanceof DetailViewHolder ) {
            DetailViewHolder vh = (DetailViewHolder) holder;
            // Assumes a TripRecord sits at this position.
            TripRecord record = (TripRecord)items.get(position);

            vh.userName.setText(record.getName());
            // Each label is a resource format string filled with one trip value through
            // String.format.
            vh.departure.setText(String.format(context.getString(R.string.format_departure), record.getDeparture()));
            vh.destination.setText(String.format(context.getString(R.string.format_destination), record.getDestination()));
            vh.beginTime.setText(String.format(context.getString(R.string.format_beginTime), record.getBeginTime()));
            vh.endTime.setText(String.format(context.getString(R.string.format_endTime), record.getEndTime()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Holder creation is fully delegated, so which types reach onBindViewHolder depends on the
        // base adapter.
        return super.onCreateViewHolder(viewGroup, viewType);
    }
}
