/*
 * List adapter that shows each ChannelColumn's name in the platform's one-line simple_list_item_1
 * row and recycles row views. The inflater and columns list are public, and the list is read on
 * every call, so editing or replacing it changes what the next redraw shows.
 */
package detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.portal.model.ChannelColumn;

import java.util.List;

/**
 * Lists the columns of a channel by name.
 */
public class ChannelAdapter extends BaseAdapter {

	public LayoutInflater inflater;

	public List<ChannelColumn> columns;

	public ChannelAdapter(Context context, List<ChannelColumn> columns) {
		super();
		inflater = LayoutInflater.from(context);
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return columns.size();
	}

	@Override
	public ChannelColumn getItem(int position) {
		return columns.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A fresh row is inflated only when there is no view to recycle, and the text is set
			// on every call.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
		return convertView;
	}
}
