/*
 * Shows selectable flows in a ListView by writing each SelFlowItem's flow name into a
 * flow_add_up_list_item row. The row's TextView is cached in a holder tag so recycled rows reuse
 * it.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.addup.SelFlowItem;

import java.util.ArrayList;
import java.util.List;

public class SelFlowItemAdapter extends BaseAdapter {

	public Context context;
	public List<SelFlowItem> items;

	public SelFlowItemAdapter(Context context, ArrayList<SelFlowItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public SelFlowItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public int getCount() {
		// items must be non-null; its size is the row count.
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelFlowItemHolder holder;
		if (convertView == null) {
			holder = new SelFlowItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flow_add_up_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.flowname);
			convertView.setTag(holder);
		} else {
			holder = (SelFlowItemHolder) convertView.getTag();
		}

		// Row data is read through getItem, so a position maps straight to the list index, and
		// getItemId returns that same index.
		SelFlowItem item = getItem(position);
		holder.nameView.setText(item.getFlowName());
		return convertView;
	}

	public static class SelFlowItemHolder {
		public TextView nameView;
	}
	
}
