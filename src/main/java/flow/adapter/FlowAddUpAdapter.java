/*
 * Shows one row per item in a list of addable flows, each row holding only the item's module name.
 * Row views are reused through a ViewHolder stored in the view's tag.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.flow.model2.FlowAddUpListItem;

import java.util.List;

public class FlowAddUpAdapter extends BaseAdapter {
    private Context context; // 上下文对象
    private List<FlowAddUpListItem> items;

    /**
     * 构造流程列表适配器
     *
     * @param context    执行所在的上下文
     * @param items      流程列表项
     */
    public FlowAddUpAdapter(Context context, List<FlowAddUpListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int itemId) {
        return itemId;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (contentView == null) {
            vh = new ViewHolder();
            // With a root passed, the returned view is the RelativeLayout wrapper holding the
            // inflated layout. The selector background below is applied to that wrapper.
            contentView = LayoutInflater.from(context).inflate(R.layout.flow_add_up_list_item, new RelativeLayout(context));
            contentView.setBackgroundResource(R.drawable.selector_list_style2); // 动态设置背景
            vh.titleText = (TextView) contentView.findViewById(R.id.flowname);
            contentView.setTag(vh);
        } else {
            vh = (ViewHolder) contentView.getTag();
        }
        // Set on every bind because the recycled view still holds the previous item's name.
        vh.titleText.setText(items.get(i).getModName());
        return contentView;
    }

    private class ViewHolder {
        private TextView titleText; // 流程名称
    }
}
