/*
 * Shows a flow's steps through a data-binding list adapter, with flags for connector lines. Steps
 * come through the arguments from newInstance and are copied into steps in onCreate. updateLines
 * then clears the top line on the first step and the bottom line on the last, before the adapter
 * binds them. updateSteps and refreshSteps both refill that same list and notify the adapter; only
 * updateSteps recomputes the line flags.
 */
package hf.iOffice.module.flow.v3.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import app.paging.BaseFragment;
import app.binding5.BindingRecyclerAdapter;
import flowview.StepView;
import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于绑定的步骤ListFragment
 */
@SuppressWarnings("unchecked")
public class FlowStepFragment extends BaseFragment implements StepView {

    /**
     * With requireAll false either attribute may be absent, and it then binds as false or null. A
     * suspended step shows its name followed by "（挂起）" in red; otherwise only the name is shown.
     */
    @BindingAdapter(requireAll = false, value = {"issusp", "stepName"})
    public static void bindStepName(TextView tv, boolean issusp, String stepName) {

        if (issusp) {//标记已挂起字样
            tv.setText(stepName);
            tv.append(Html.fromHtml("<font color=\"red\"> （挂起）</font>"));
        } else {
            tv.setText(stepName);
        }
    }

    public ArrayList<FlowStep> steps;

    public EmptyRecyclerView recyclerView;
    public BindingRecyclerAdapter stepAdapter;
    public ImageView emptyView;

    public static FlowStepFragment newInstance(List<FlowStep> steps) {
        FlowStep[] aryAttachments = steps.toArray(new FlowStep[steps.size()]);
        FlowStepFragment fragment = new FlowStepFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("FlowSteps", aryAttachments);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the "FlowSteps" argument from newInstance; a null array would make the loop
        // below throw.
        FlowStep[] arys = (FlowStep[]) getArguments().getSerializable("FlowSteps");
        steps = new ArrayList<>();
        for (FlowStep step : arys) {
            steps.add(step);
        }
        updateLines();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flow_step_new, container, false);

        recyclerView = view.findViewById(com.valdavo.m2.db.R.id.recyclerView);

        // The adapter is built on the steps list that updateSteps and refreshSteps later refill in
        // place.
        stepAdapter = new BindingRecyclerAdapter<>(steps, R.layout.adapter_flow_step_new, 20);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(stepAdapter);

        emptyView = (ImageView) view.findViewById(R.id.ivNoData);
        emptyView.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(emptyView);


        return view;
    }


    @Override
    public void updateSteps(ArrayList<FlowStep> steps) {
        this.steps.clear();
        for (FlowStep step : steps) {
            this.steps.add(step);
        }
        updateLines();
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * Skips updateLines, so each step keeps the line flags it arrives with.
     */
    public void refreshSteps(List<FlowStep> steps) {
        this.steps.clear();
        for (FlowStep step : steps) {
            this.steps.add(step);
        }
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * Only clears flags and never sets them. With three steps, step 0 loses its top line, step 2
     * loses its bottom line and step 1 is untouched. A single step loses both, and an empty list
     * changes nothing.
     */
    public void updateLines() {
        for (int j = 0; j < steps.size(); j++) {

            if (j == 0 || j == steps.size() - 1) {

                //第一条
                if (j == 0) {
                    steps.get(j).setTopline(false);
                }
                //最后一条
                if (j == (steps.size() -1)) {
                    steps.get(j).setBootomline(false);
                }

            }

        }
    }
}
