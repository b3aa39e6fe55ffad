/*
 * Shows one row per WorkUnit in a list widget, with only the unit's name in a TextView from the
 * popup list item layout. getView reuses a recycled row whenever one is passed in. It keeps that
 * row's TextView in a ViewHolder stored as the view tag, so the id lookup runs once per inflated
 * row. The adapter holds the caller's list reference, so later changes to that list appear
 * whenever the widget asks for rows again.
 */
package app.duty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdavo.m2.module.hrkqwork.R;

import java.util.List;

import app.workunit.WorkUnit;

public class UnitWorkAdapter extends BaseAdapter {

    public Context context;
    public List<WorkUnit> items;

    public UnitWorkAdapter(Context context,List<WorkUnit> items) {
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
        // The id is the position itself, so an item's id changes when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

            // A null convertView means no recycled row is available. The row is then inflated
            // without a parent, so its root layout params are not resolved against the list.
            if(convertView == null) {
                // 创建对象
                holder = new ViewHolder();
                // 加载布局到View
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.hrkqwork_popupwindow_listview_item, null);
                // 通过id查找控件
                holder.unitWorkNameView = (TextView) convertView
                        .findViewById(R.id.tvPPitemUnitWorkName);
                // 将holder与View对象进行绑定,使下次重用convertView时能够直接拿到holder
                convertView.setTag(holder);
            } else {
                // 拿到绑定的holder对象
                holder = (ViewHolder) convertView.getTag();
            }

            // 拿到Bean对象
            WorkUnit item = items.get(position);

            // 绑定数据到view中
            holder.unitWorkNameView.setText(item.getWorkUnitName());
        // The returned view is either the recycled one with new text or a freshly inflated row
        // that already carries its holder tag.
        return convertView;
    }

    /**
     * This is a non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        public TextView unitWorkNameView;
    }

}
