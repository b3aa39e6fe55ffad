/*
 * Fills the action tab of a work item. It takes the CpWorkInfo held by the host
 * WorkAssignTabHostActivity, shows the work title, and copies the action item's result, person and
 * date into text fields. Nothing is stored on the fragment: the work info is read again each time
 * the view is created.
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
import hf.iOffice.module.scheduleWork.model.ActionItem;
import hf.iOffice.module.scheduleWork.model.CpWorkInfo;

/**
 * 操作项信息
 */
public class ActionInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cpwork_actioninfo, container, false);

        // The host must be a WorkAssignTabHostActivity, otherwise this cast throws
        // ClassCastException.
        WorkAssignTabHostActivity parentActivity = (WorkAssignTabHostActivity) getActivity();
        CpWorkInfo workInfo = parentActivity.getWorkInfo();

        //显示通用信息
        TextView tvPlanTxt = (TextView) view.findViewById(R.id.workTitle);
        tvPlanTxt.setText(workInfo.getTitle());

        //显示操作项信息
        ActionItem actionItem = workInfo.getActionItem();

        // Each field is filled straight from the matching ActionItem getter.
        EditText tvWResultValue = (EditText) view.findViewById(R.id.workActionResultValue);
        tvWResultValue.setText(actionItem.getActionResult());

        EditText tvWManValue = (EditText) view.findViewById(R.id.workActionManValue);
        tvWManValue.setText(actionItem.getActionMan());

        EditText tvWDateValue = (EditText) view.findViewById(R.id.workActionDateValue);
        tvWDateValue.setText(actionItem.getActionDate());

        return view;
    }

}
