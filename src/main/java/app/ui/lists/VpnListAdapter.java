/*
 * Lists entries from maps, each of which must hold a "vpnName" value, and marks one selected row
 * with an image.
 */
package app.ui.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.iOffice.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VpnListAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;
	/**
	 * Starts at 0, so the first row is marked until a caller changes it.
	 */
	public int selectedPosition = 0;
	public List<Map<String, Object>> data;

	public VpnListAdapter(Context context, List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
	}

	/**
	 * Neither this setter nor setData redraws the list. The caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setSelectedPosition(int selectedData) {
		this.selectedPosition = selectedData;
	}

	public void setData(ArrayList<Map<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VpnHolder holder = null;
        if (convertView == null) {
            holder = new VpnHolder();
            convertView = inflater.inflate(R.layout.vpn_list_item, null);
            holder.vpnName = (TextView) convertView.findViewById(R.id.vpn_name);
            holder.selectImg = (ImageView) convertView.findViewById(R.id.select_img);
            convertView.setTag(holder);
        } else {
            holder = (VpnHolder) convertView.getTag();
        }
        // Both branches set visibility, so a recycled view never keeps another row's mark.
        if (position == selectedPosition){
        	holder.selectImg.setVisibility(View.VISIBLE);
        }else{
        	holder.selectImg.setVisibility(View.GONE);
        }
        // The "vpnName" value is read with toString, so each map must have a non-null value under
        // that key.
        holder.vpnName.setText(this.data.get(position).get("vpnName").toString());
        return convertView;
	}

	public class VpnHolder {
		public TextView vpnName;
		public ImageView selectImg;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
