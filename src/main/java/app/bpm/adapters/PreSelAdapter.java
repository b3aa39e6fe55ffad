/*
 * Lists the pre-selectable steps of a PreSelMobileModel, each with a checkbox and a summary of the
 * employees chosen for it. Two lists, selected and selectedEmployees, hold per-step state by
 * index, parallel to model.getPreSteps(). They are sized once in the constructor, so the step list
 * must keep its size afterwards. Checkbox listeners write into selected, and callers supply
 * employees through setStepEmployees. validateSelection should pass before getSelectedStepIds and
 * getSelectedEmpIds are read; both return entries for checked steps in the same index order.
 */
package app.bpm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hf.iOffice.R;
import com.valdavo.m2.db.sqlite.model.SelEmpEntity;

import hf.iOffice.module.flow.v2.model.bpm.PreSelMobileModel;
import hf.iOffice.module.flow.v2.model.bpm.PreSelStepMobileModel;

import java.util.ArrayList;

public class PreSelAdapter extends BaseAdapter {
    public Context context;
    public PreSelMobileModel model;
    /**
     * One flag per step, index-aligned with model.getPreSteps(); all start unchecked.
     */
    public ArrayList<Boolean> selected;
    /**
     * Chosen employees per step, index-aligned like selected; each starts as an empty list.
     */
    public ArrayList<ArrayList<SelEmpEntity>> selectedEmployees;


    public PreSelAdapter(Context context, PreSelMobileModel model) {
        this.context = context;
        this.model = model;
        selected = new ArrayList<>();
        selectedEmployees = new ArrayList<>();
        for (int i = 0; i < model.getPreSteps().size(); i++) {
            selected.add(false);
            selectedEmployees.add(new ArrayList<>());
        }
    }

    /**
     * Walks the checked steps in index order and stops at the first problem with a toast: a step
     * that needs employees has none, or a single-choice step has more than one. It then rejects
     * zero checked steps, and more than one when the model disallows multiple steps. Example:
     * steps 0 and 2 are checked with one employee each and isMutilStep is false; the loop passes,
     * selectedCount is 2 and the final check returns false.
     */
    public boolean validateSelection() {
        int selectedCount = 0;

        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                selectedCount++;
                PreSelStepMobileModel steps = model.getPreSteps().get(i);

                if (steps.isNeedPreEmp() && selectedEmployees.get(i).size() == 0) {
                    Toast.makeText(context, "部分步骤没有选择预选人!", Toast.LENGTH_SHORT).show();
                    return false;
                }
                else if (!steps.isAllowMultiple() && selectedEmployees.get(i).size() > 1) {
                    Toast.makeText(context, String.format("\"%s\"只可以选择一个预选人!", steps.getStepName()), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }

        }


        if (selectedCount == 0) {
            Toast.makeText(context, "没有选择预选步骤!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!model.isMutilStep() && selectedCount>1) {
            Toast.makeText(context, "只能选择一个步骤，但选择了多个!", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds one string per checked step, in index order, joining its employees' IDs with commas
     * and cutting the trailing comma, so IDs 3 and 7 give "3,7". A step that needs no employees
     * adds an empty string, which keeps positions aligned with getSelectedStepIds. Call after
     * validateSelection, which guarantees at least one employee for steps that need them, as the
     * trim assumes.
     */
    public ArrayList<String> getSelectedEmpIds() {
        // 每个步骤的选人
        ArrayList<String> result = new ArrayList<>();

        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                if (model.getPreSteps().get(i).isNeedPreEmp()) {
                    ArrayList<SelEmpEntity> selectedEmps = selectedEmployees.get(i);
                    StringBuilder empIds = new StringBuilder("");
                    for (SelEmpEntity emp : selectedEmps) {
                        empIds.append(emp.getEmpID()).append(",");
                    }
                    result.add(empIds.substring(0, empIds.length() - 1));
                } else {
                    result.add("");
                }
            }

        }
        return result;
    }

    @Override
    public int getCount() {
        return model.getPreSteps().size();
    }

    @Override
    public PreSelStepMobileModel getItem(int position) {
        return model.getPreSteps().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only checked rows are enabled, so the list treats unchecked steps as disabled rows and does
     * not deliver their item clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return selected.get(position);
    }

    /**
     * Returns the live list itself, so the caller's changes alter this adapter's state.
     */
    public ArrayList<ArrayList<SelEmpEntity>> getSelectedEmployees() {
        return selectedEmployees;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreSelViewHolder holder;
        if (convertView == null) {
            holder = new PreSelViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bpm_presel_list_item, new RelativeLayout(context));

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelected);
            holder.stepNameView = (TextView) convertView.findViewById(R.id.txtStepName);
            holder.stepEmpView = (TextView) convertView.findViewById(R.id.txtStepEmp);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ic);
            convertView.setTag(holder);
        } else {
            holder = (PreSelViewHolder) convertView.getTag();
        }
        PreSelStepMobileModel model = getItem(position);

        // A fresh listener is bound on every bind, so a recycled checkbox writes into this row's
        // position instead of the position it showed before.
        CheckBox.OnCheckedChangeListener listener = new PreSelCheckListener(position, holder.iconView, model.isNeedPreEmp());

        // The listener must be replaced before setChecked, because setChecked fires the current
        // listener and a stale one would store this row's state under its old position.
        holder.checkBox.setOnCheckedChangeListener(listener);
        holder.checkBox.setChecked(selected.get(position));

        holder.stepNameView.setText(model.getStepName());

        if (!model.isNeedPreEmp()) {
            holder.stepEmpView.setText(R.string.bpm_donnot_need_presel);
        } else {
            if (selectedEmployees.get(position).size() > 0) {
                StringBuilder str = new StringBuilder("");
                // At most 20 names are shown; 25 chosen employees show the first 20, joined by
                // commas with the trailing comma cut.
                int maxNum = selectedEmployees.get(position).size()>20?20:selectedEmployees.get(position).size();
                for (int i = 0; i < maxNum; i++) {
                    str.append(selectedEmployees.get(position).get(i).getName()).append(",");
                }
                holder.stepEmpView.setText(String.format(context.getString(R.string.bpm_presel_selected_emp), str.substring(0, str.length() - 1)));
            } else {
                holder.stepEmpView.setText(R.string.bpm_unselect_preselemp);
            }
        }
        if (holder.checkBox.isChecked()) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Stores the caller's list as given for that step, then redraws the rows so the summary text
     * updates.
     */
    public void setStepEmployees(int currPosition, ArrayList<SelEmpEntity> selectedEmps) {
        selectedEmployees.set(currPosition, selectedEmps);
        super.notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedStepIds() {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i)) {
                result.add(model.getPreSteps().get(i).getStepId());
            }
        }
        return result;
    }


    /**
     * Inner class so it can write the enclosing adapter's selected flags; it shows the row's icon
     * only while the box is checked and only for steps that need employees.
     */
    public class PreSelCheckListener implements CheckBox.OnCheckedChangeListener {
        public int position;
        public ImageView iconView;
        public boolean needPreEmp;

        public PreSelCheckListener(int position, ImageView iconView, boolean needPreEmp) {
            this.position = position;
            this.iconView = iconView;
            this.needPreEmp = needPreEmp;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            selected.set(position, isChecked);

            if (isChecked && needPreEmp) {
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static class PreSelViewHolder {
        public CheckBox checkBox;
        public TextView stepNameView;
        public TextView stepEmpView;
        public ImageView iconView;

    }
}
