/*
 * Shows flow steps as a list of check boxes, all checked at first. The checked steps are tracked
 * in selectedStepIds, which maps list position to that item's DocStepId. Each tap toggles the
 * position in the map and redraws the list. getSelectedStepIds returns the map itself to callers.
 */
package flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.hf.iOffice.R;

import hf.iOffice.module.flow.v2.model.FlowManageItem;

import java.util.HashMap;
import java.util.List;

public class StepSelectAdapter extends BaseAdapter {
    public HashMap<Integer,String> selectedStepIds;//存放被选中项的Id集合。
    public List<FlowManageItem> items;
    public Context context;

    public StepSelectAdapter(Context context, List<FlowManageItem> items) {
        this.context = context;
        this.items = items;
        selectedStepIds = new HashMap<Integer,String>();
        int size = items.size();
        // Every index is added, so every step starts selected. The map is keyed by position, so
        // its keys match only while items keeps its order.
        for (int index = 0; index < size; index++) {
            selectedStepIds.put(index,items.get(index).getDocStepId());
        }}
    public HashMap<Integer,String> getSelectedStepIds(){
        return selectedStepIds;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBoxViewHolder holder  = null;
            if(convertView == null) {
                holder = new CheckBoxViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.flow_valdarix_fenfa_item, null);
                CheckBoxViewHolder.setCheckBox(holder,(CheckBox) convertView.findViewById(R.id.valdarix_fenfa_item_CheckBox));
                convertView.setTag(holder);
            } else {
                holder = (CheckBoxViewHolder) convertView.getTag();
            }
        final FlowManageItem item = items.get(position);
        CheckBoxViewHolder.getCheckBox(holder).setText(item.getStepName());
        // The old listener is detached before setChecked. Otherwise, restoring a recycled box's
        // state would fire a listener bound to another position and toggle that entry in the map.
        CheckBoxViewHolder.getCheckBox(holder).setOnCheckedChangeListener(null);
        CheckBoxViewHolder.getCheckBox(holder).setChecked(selectedStepIds.containsKey(position));
        CheckBoxViewHolder.getCheckBox(holder).setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton checkboxView, boolean isChecked) {
                // Toggles on map membership rather than isChecked. If the position is present it
                // is removed; if absent it is added back with this item's step id.
                if(getStepIdMap(StepSelectAdapter.this).containsKey(position)){
                    getStepIdMap(StepSelectAdapter.this).remove(position);
                } else {
                    getStepIdMap(StepSelectAdapter.this).put(position,item.getDocStepId());
                }
                // Redraws every row so each box is set again from the map.
                StepSelectAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class CheckBoxViewHolder {
        public CheckBox checkBox;
        public static CheckBox getCheckBox(CheckBoxViewHolder holder) {
            return holder.checkBox;
        }
        public static void setCheckBox(CheckBoxViewHolder holder,CheckBox checkBox) {
            holder.checkBox = checkBox;
        }
    }
    /**
     * Returns the same map as getSelectedStepIds, but raw-typed.
     */
    public static HashMap getStepIdMap(StepSelectAdapter adapter) {
        return adapter.selectedStepIds;
    }
}
