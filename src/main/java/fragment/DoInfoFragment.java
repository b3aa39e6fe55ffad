/*
 * Fills the execution tab of a work item. It takes the CpWorkInfo held by the host
 * WorkAssignTabHostActivity and shows its title. It then copies five values from the DoItem into
 * text fields: result, status, progress, the getWorkLoad2 value and the finish date. The work info
 * is read afresh on every view creation, and the fragment keeps no state.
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
import hf.iOffice.module.scheduleWork.model.DoItem;

/**
 * 执行项信息
 */
public class DoInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cpwork_doinfo, container, false);

        // The cast requires a WorkAssignTabHostActivity host; any other host throws
        // ClassCastException.
        WorkAssignTabHostActivity parentActivity = (WorkAssignTabHostActivity) getActivity();
        CpWorkInfo workInfo = parentActivity.getWorkInfo();

        //显示通用信息
        TextView tvPlanTxt = (TextView) view.findViewById(R.id.workTitle);
        tvPlanTxt.setText(workInfo.getTitle());

        //显示执行项信息
        DoItem doItem = workInfo.getDoItem();

        EditText tvWResultValue = (EditText) view.findViewById(R.id.workDoResultValue);
        tvWResultValue.setText(doItem.getDoResult());

        EditText tvWStatusValue = (EditText) view.findViewById(R.id.workStatusValue);
        tvWStatusValue.setText(doItem.getStatus());

        EditText tvWProgressValue = (EditText) view.findViewById(R.id.workProgressValue);
        tvWProgressValue.setText(doItem.getProgress());

        // This field shows the value from getWorkLoad2.
        EditText tvWLoadValue = (EditText) view.findViewById(R.id.workLoadValue);
        tvWLoadValue.setText(doItem.getWorkLoad2());

        EditText tvWFinishDateValue = (EditText) view.findViewById(R.id.workFinishDateValue);
        tvWFinishDateValue.setText(doItem.getFinishDate());

        return view;
    }

}
