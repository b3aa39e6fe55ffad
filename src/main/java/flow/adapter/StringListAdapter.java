/*
 * Shows a plain list of strings in a ListView, reusing the flow_add_up_list_item row and caching
 * its TextView in a holder tag.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

	public Context context;
	public List<String> items;

	public StringListAdapter(Context context, List<String> items) {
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
		// The row id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringHolder holder;
		if (convertView == null) {
			holder = new StringHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.flow_add_up_list_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.flowname);

			convertView.setTag(holder);
		} else {
			holder = (StringHolder) convertView.getTag();
		}

		String text = items.get(position);
		holder.nameView.setText(text);
		// Every bind marks the text view as selected; a TextView with marquee ellipsizing only
		// scrolls while it is selected.
		holder.nameView.setSelected(true);
		return convertView;
	}

	public class StringHolder {
		public TextView nameView;
	}
}
