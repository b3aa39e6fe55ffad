/*
 * Lists the staff on duty for a day: each EmpUnitDutyItem fills one row with the employee's name
 * and the full duty text from getDutyNameAll. It works like DutyAdapter. The caller's list is used
 * as given, the row count is its size, and a recycled row's ViewHolder is read back from the
 * view's tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hf.iOffice.R;

import hf.iOffice.module.hrkqWork.model.EmpUnitDutyItem;

import java.util.List;

/**
 * 当日值班人员列表适配器
 */
public class DutyListAdapter extends BaseAdapter {
    public Context context;
    public List<EmpUnitDutyItem> items;

    public DutyListAdapter(Context context, List<EmpUnitDutyItem> items){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A row is inflated only when there is no recycled view. The holder is stored as its tag
        // so the else branch can reuse it without new lookups.
        if (convertView == null) {
            // A null parent means no parent's layout params are applied to the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.hrkqwork_duty_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.empName = (TextView) convertView.findViewById(R.id.tvDutyEmpName);
            viewHolder.dutyName = (TextView) convertView.findViewById(R.id.tvDutyName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        EmpUnitDutyItem item = items.get(position);
        viewHolder.empName.setText(item.getEmpName());
        viewHolder.dutyName.setText(item.getDutyNameAll());
        return convertView;
    }

    public static class ViewHolder {
        public TextView empName;
        public TextView dutyName;
    }
}
