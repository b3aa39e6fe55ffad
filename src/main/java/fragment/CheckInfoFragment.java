/*
 * Fills the check tab of a work item. It reads the CpWorkInfo from the host
 * WorkAssignTabHostActivity, shows its title, and copies the check item's result, quality,
 * inspector and check date into text fields. The data is fetched from the activity each time the
 * view is created, and the fragment keeps no field of its own.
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
import hf.iOffice.module.scheduleWork.model.CheckItem;
import hf.iOffice.module.scheduleWork.model.CpWorkInfo;

/**
 * 检查项信息
 */
public class CheckInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cpwork_checkinfo, container, false);

        // Throws ClassCastException if the fragment is hosted by any other activity type.
        WorkAssignTabHostActivity parentActivity = (WorkAssignTabHostActivity) getActivity();
        CpWorkInfo workInfo = parentActivity.getWorkInfo();

        //显示通用信息
        TextView tvPlanTxt = (TextView) view.findViewById(R.id.workTitle);
        tvPlanTxt.setText(workInfo.getTitle());

        //显示检查项信息
        CheckItem checkItem = workInfo.getCheckItem();

        // The four fields below each show one CheckItem value as text.
        EditText tvWResultValue = (EditText) view.findViewById(R.id.workChkResultValue);
        tvWResultValue.setText(checkItem.getChkResult());

        EditText tvWQValue = (EditText) view.findViewById(R.id.workQualityValue);
        tvWQValue.setText(checkItem.getQuality());

        EditText tvWIValue = (EditText) view.findViewById(R.id.workInspectorValue);
        tvWIValue.setText(checkItem.getInspector());

        EditText tvWDValue = (EditText) view.findViewById(R.id.workChkDateValue);
        tvWDValue.setText(checkItem.getChkDate());

        return view;
    }

}
