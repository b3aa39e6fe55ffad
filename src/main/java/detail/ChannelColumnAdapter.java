/*
 * Binds a list of ChannelColumnInfo records to list rows, showing each record's title, column
 * name, employee name and date in four text views of an inflated row layout. Row views are reused
 * through a holder kept in each view's tag.
 */
package detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.portal.R;
import com.valdavo.m2.module.portal.model.ChannelColumnInfo;

import java.util.List;

/**
 * Displays the channel list it was given without copying it, so later changes to that list show up
 * only after the owner notifies the adapter.
 */
public class ChannelColumnAdapter extends BaseAdapter{
	
	public LayoutInflater inflater;
	
	public List<ChannelColumnInfo> channels;

	public ChannelColumnAdapter(Context context, List<ChannelColumnInfo> channels) {
		super();
		inflater = LayoutInflater.from(context);
		this.channels = channels;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public ChannelColumnInfo getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On first use the row is inflated, given its selector background and its four text views
		// are looked up once and stored in the tag. A recycled row takes them back from the tag,
		// so every row must come from this branch first.
		ColumnHolder holder = null;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.newportal_column_list_item, null);
			convertView.setBackgroundResource(R.drawable.selector_list_style2);
			holder = new ColumnHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.columnNameView = (TextView) convertView.findViewById(R.id.txtColumnName);
			holder.empNameView = (TextView) convertView.findViewById(R.id.txtEmpName);
			holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
			convertView.setTag(holder);
		}else {
			holder = (ColumnHolder) convertView.getTag();
		}
		// All four fields are set on every bind, so a recycled row never shows text from the
		// record it held before.
		ChannelColumnInfo info = getItem(position);
		holder.titleView.setText(info.getTitle());
		holder.columnNameView.setText(info.getColumnName());
		holder.empNameView.setText(info.getEmpName());
		holder.timeView.setText(info.getCDate());
		return convertView;
	}
	
	
	
	/**
	 * Holds the four text views found once per inflated row.
	 */
	public class ColumnHolder{
		public TextView titleView ;
		public TextView columnNameView ;
		public TextView empNameView ;
		public TextView timeView ;
	}

}
