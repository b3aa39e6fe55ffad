/*
 * Displays a flow's steps in a vertical recycler list backed by a FlowStepAdapter, with a no-data
 * image as the recycler's empty view. The factory stores the steps as an array argument, onCreate
 * copies them into steps, and onCreateView builds the adapter over that list. updateSteps and
 * replaceSteps both clear and refill the list in place and notify the adapter, differing only in
 * parameter type. Both require onCreateView to have run so stepAdapter is set.
 */
package app.flow.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hf.iOffice.R;

import flow.adapter.FlowStepAdapter;

import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.paging.BaseFragment;

import flowview.StepView;

public class StepFragment extends BaseFragment implements StepView {

    public static StepFragment newInstance(List<FlowStep> steps) {

        Bundle args = new Bundle();
        FlowStep[] stepArr = steps.toArray(new FlowStep[steps.size()]);
        args.putSerializable("FlowSteps", stepArr);

        StepFragment fragment = new StepFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public EmptyRecyclerView recyclerView;
    public FlowStepAdapter stepAdapter;
    public ArrayList<FlowStep> steps;
    public ImageView noDataView;

    @Override
    public void updateSteps(ArrayList<FlowStep> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        stepAdapter.notifyDataSetChanged();
    }

    public void replaceSteps(List<FlowStep> steps) {
        this.steps.clear();
        this.steps.addAll(steps);
        stepAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlowStep[] stepArr = (FlowStep[]) getArguments().getSerializable("FlowSteps");
        steps = new ArrayList<>();
        // Arrays.asList needs the argument array to be present, as newInstance stores it.
        steps.addAll(Arrays.asList(stepArr));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.recyclerview, container, false);
        // The recycler's id comes from the com.valdavo.m2.db R class, while the layout and the
        // no-data image use this app's R.
        recyclerView = (EmptyRecyclerView) v.findViewById(com.valdavo.m2.db.R.id.recyclerView);
        stepAdapter = new FlowStepAdapter(getActivity(), steps);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(stepAdapter);
        noDataView = (ImageView) v.findViewById(R.id.ivNoData);
        noDataView.setImageResource(R.drawable.ic_tips_nodata);
        recyclerView.setEmptyView(noDataView);
        return v;
    }
}
