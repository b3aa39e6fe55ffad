/*
 * Fills a popup list with department names, one text row per DepartmentInfo. Rows are recycled
 * through a holder kept in the view tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.car.DepartmentInfo;

import java.util.List;

/**
 *  PopupWindow列表适配器
 */
public class UnitWorkAdapter extends BaseAdapter {
    public Context context;
    public List<DepartmentInfo> items;

    /**
     * Keeps the caller's list reference, so the caller's later changes show up after the list is
     * refreshed.
     */
    public UnitWorkAdapter(Context context, List<DepartmentInfo> items){
        this.context = context;
        this.items = items;
    }
    /**
     * 获取列表项总数
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * 获取指定位置的列表项
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * 获取列表项ID
     */
    @Override
    public long getItemId(int position) {
        // The id is the row index and not any identifier of the department.
        return position;
    }

    /**
     * 获取列表项View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflates the row and caches its single text view only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.hrkqwork_popupwindow_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.unitWorkName = (TextView) convertView.findViewById(R.id.tvPPitemUnitWorkName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DepartmentInfo item = items.get(position);
        // Overwrites the text on every bind, so a recycled row always shows the current
        // department's name.
        viewHolder.unitWorkName.setText(item.getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView unitWorkName;
    }
}
