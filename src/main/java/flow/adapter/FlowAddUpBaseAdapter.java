/*
 * Renders flow items as tiles showing a name abbreviation of up to two characters and the item's
 * apply count. Each tile's border color comes from a six-entry cycle chosen by list position, so
 * neighbouring tiles differ in color.
 */
package flow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hf.iOffice.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.flow.model2.FlowAddUpListItem;

import java.util.List;

public class FlowAddUpBaseAdapter extends BaseAdapter {
    private Context context; // 上下文对象
    private List<FlowAddUpListItem> items;

    /**
     * Twice this value, six, is the length of the border color cycle in getView.
     */
    public static final int COLOR_COUNT = 3;

    /**
     * 传递上下文对象和模块列表
     *
     * @param context 上下文对象
     * @param items   模块列表
     */
    public FlowAddUpBaseAdapter(Context context, List<FlowAddUpListItem> items) {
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
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.flow_add_up_list_base_item, new RelativeLayout(context));
            vh.abbrevText = (TextView) convertView.findViewById(R.id.txtFlowAdd);
            vh.countText = (TextView) convertView.findViewById(R.id.txtNum);
            vh.borderImage = (RoundedImageView) convertView.findViewById(R.id.imgFlowAdd);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        FlowAddUpListItem model = items.get(position);
        // Takes at most the first two characters. For example, a five-letter name gives its first
        // two letters, and a one-letter name is shown whole.
        vh.abbrevText.setText(model.getModName().substring(0 , Math.min(2, model.getModName().length())));
        // The count is converted to text first, so setText never reads it as a resource id.
        vh.countText.setText(Integer.toString(model.getApplyCount()));
        // The position modulo six selects the color, so position 7 uses the same border as
        // position 1. The default branch is not reached for non-negative positions.
        switch (position % (COLOR_COUNT * 2)) {
            case 0:
                vh.borderImage.setBorderColor(Color.rgb(68, 215, 153));
                break;
            case 1:
                vh.borderImage.setBorderColor(Color.rgb(99, 193, 245));
                break;
            case 2:
                vh.borderImage.setBorderColor(Color.rgb(210, 144, 242));
                break;
            case 3:
                vh.borderImage.setBorderColor(Color.rgb(241, 185, 115));
                break;
            case 4:
                vh.borderImage.setBorderColor(Color.rgb(4, 226, 226));
                break;
            case 5:
                vh.borderImage.setBorderColor(Color.rgb(48, 180, 230));
                break;
            default:break;
        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView abbrevText; // 名称缩写
        private TextView countText; // 审核数
        private RoundedImageView borderImage;
    }
}
