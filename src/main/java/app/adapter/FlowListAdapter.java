/*
 * Binds a list of FlowRightInfo entries to rows that each show a flow name and a checkbox
 * reflecting isSecRightEnabled. Rows are inflated once and their child views cached in a
 * FlowViewHolder kept as the row's tag, so recycled rows are rebound without new lookups.
 * applyBackground chooses rounded corner drawables from the row's place in the list. The adapter
 * never changes item state itself: a checkbox click only passes the row index to the
 * FlowCheckListener, which must be set through setItemListener before any click, because onClick
 * calls it without a null check.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model5.FlowRightInfo;

import com.hf.iOffice.R;

import java.util.ArrayList;

public class FlowListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<FlowRightInfo> flows;
    /**
     * Receives the index of a clicked checkbox; it is set only through setItemListener.
     */
    private FlowCheckListener itemListener;

    public interface FlowCheckListener{
        void onItemChecked(int index);
    }

    public void setItemListener(FlowCheckListener listener){
        itemListener = listener;
    }

    public FlowListAdapter(Context context, ArrayList<FlowRightInfo> flows){
        this.context = context;
        this.flows = flows;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built with null shows no rows.
        if(flows == null || flows.size() <= 0){
            return 0;
        }
        return flows.size();
    }

    @Override
    public FlowRightInfo getItem(int position) {
        return flows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowRightInfo item = getItem(position);
        FlowViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and its child
        // views are cached in the tag; otherwise the cached holder is reused.
        if(convertView == null){
            convertView  = LayoutInflater.from(context).inflate(R.layout.setting_newdoc_proxy_flow_list, null);
            viewHolder = new FlowViewHolder();
            viewHolder.layoutView = (LinearLayout)convertView.findViewById(R.id.linear);
            viewHolder.noteText = (TextView)convertView.findViewById(R.id.tvNewDocFlowNote);
            viewHolder.flowText = (TextView)convertView.findViewById(R.id.tvNewDocFlow);
            viewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.cbCheckFlow);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (FlowViewHolder)convertView.getTag();
        }
        applyBackground(viewHolder, position);
        // Only the first row is given the heading text from resources.
        if(position == 0){
            viewHolder.noteText.setText(context.getResources().getString(R.string.newDocProxyFlowName));
        }
        viewHolder.flowText.setText(item.getFlowName());
        viewHolder.checkBox.setChecked(item.isSecRightEnabled());
        // The row index goes into the checkbox tag on every bind, because a recycled checkbox may
        // now stand for a different position; onClick reads it back.
        viewHolder.checkBox.setOnClickListener(new FlowCheckClickListener());
        viewHolder.checkBox.setTag(position);
        return convertView;
    }

    // Picks the rounded row backgrounds by the row's place in the list.
    public final void applyBackground(FlowViewHolder viewHolder, int position){
        // A single flow gets the single-row drawables; otherwise the first row gets top, the last
        // gets bottom and any rows between get middle. With three flows, position 1 gets
        // lv_item_middle_left and lv_item_middle_right.
        if(flows.size() == 1)
        {
            viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_single_left);
            viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_single_right);
        }
        else if(flows.size() == 2){
            if(position == 0){
                viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_top_left);
                viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_top_right);
            }else if(position == flows.size()-1){
                viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_buttom_left);
                viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_buttom_right);
            }
        }
        else {
            if (position == 0) {
                viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_top_left);
                viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_top_right);
            } else if (position == flows.size() - 1) {
                viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_buttom_left);
                viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_buttom_right);
            } else {
                viewHolder.noteText.setBackgroundResource(R.drawable.lv_item_middle_left);
                viewHolder.layoutView.setBackgroundResource(R.drawable.lv_item_middle_right);
            }
        }
    }

    private static class FlowViewHolder{
        LinearLayout layoutView;
        TextView noteText;
        TextView flowText;
        CheckBox checkBox;
    }

    public class FlowCheckClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The tag holds the Integer set in getView, and it is turned back into an int through
            // its string form.
            itemListener.onItemChecked(Integer.parseInt(v.getTag().toString()));
        }
    }
}
