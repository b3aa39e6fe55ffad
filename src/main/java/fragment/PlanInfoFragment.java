/*
 * Fills the plan tab of a work item. It reads the CpWorkInfo from the host
 * WorkAssignTabHostActivity and shows the title. It then copies nine PlanItem values into text
 * fields: begin and end dates, the getWorkLoad0 value, content, executor, executing department,
 * publisher, checker and work type. Each value goes straight from its getter into its field, with
 * no formatting or checks. The work info is fetched again whenever the view is created, so the
 * fragment holds no state of its own.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hf.iOffice.R;

import app.paging.BaseFragment;

import hf.iOffice.module.scheduleWork.activity.WorkAssignTabHostActivity;
import hf.iOffice.module.scheduleWork.model.CpWorkInfo;
import hf.iOffice.module.scheduleWork.model.PlanItem;

/**
 * 任务信息
 */
public class PlanInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cpwork_planinfo, container, false);

        // Throws ClassCastException unless the host is a WorkAssignTabHostActivity.
        WorkAssignTabHostActivity parentActivity = (WorkAssignTabHostActivity) getActivity();
        CpWorkInfo workInfo = parentActivity.getWorkInfo();

        //显示通用信息
        TextView tvPlanTxt = (TextView) view.findViewById(R.id.workTitle);
        tvPlanTxt.setText(workInfo.getTitle());

        //显示计划项目信息
        PlanItem planItem = workInfo.getPlanItem();

        EditText tvWStartValue = (EditText) view.findViewById(R.id.workStartTimeValue);
        tvWStartValue.setText(planItem.getBeginDate());

        EditText tvWEndValue = (EditText) view.findViewById(R.id.workEndTimeValue);
        tvWEndValue.setText(planItem.getEndDate());

        // This field shows the value from getWorkLoad0.
        EditText tvWLoadValue = (EditText) view.findViewById(R.id.workLoad0Value);
        tvWLoadValue.setText(planItem.getWorkLoad0());

        EditText tvWContentValue = (EditText) view.findViewById(R.id.workContentValue);
        tvWContentValue.setText(planItem.getWorkContent());

        EditText tvWExecutorValue = (EditText) view.findViewById(R.id.workExecutorValue);
        tvWExecutorValue.setText(planItem.getExecutor());

        EditText tvWDeptValue = (EditText) view.findViewById(R.id.workExecDeptValue);
        tvWDeptValue.setText(planItem.getExecDept());

        EditText tvWPublisherValue = (EditText) view.findViewById(R.id.workPublisherValue);
        tvWPublisherValue.setText(planItem.getPublisher());

        EditText tvWChkManValue = (EditText) view.findViewById(R.id.workChkManValue);
        tvWChkManValue.setText(planItem.getChkMan());

        // Work type is the last of the nine plan fields filled before the view is returned.
        EditText tvWTypeValue = (EditText) view.findViewById(R.id.workTypeValue);
        tvWTypeValue.setText(planItem.getWorkType());

        return view;
    }

}
