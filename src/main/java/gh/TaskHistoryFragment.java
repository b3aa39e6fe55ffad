/*
 * Reuses StepFragment to show BPM task history, converting each TaskHisListGrid with toFlowStep in
 * list order. newInstance passes the converted steps as a FlowStep array under "FlowSteps".
 * setTaskHistory converts a new list and hands it to replaceSteps.
 */
package gh;

import android.os.Bundle;

import app.flow.fragments.StepFragment;

import hf.iOffice.module.flow.v2.model.FlowStep;
import hf.iOffice.module.flow.v2.model.bpm.TaskHisListGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * BPM 任务历史页：把每条任务历史显示成一个流程步骤
 */
public class TaskHistoryFragment extends StepFragment {

    public static TaskHistoryFragment newInstance(ArrayList<TaskHisListGrid> taskHistory) {
        List<FlowStep> steps = toSteps(taskHistory);
        Bundle args = new Bundle();
        args.putSerializable("FlowSteps", steps.toArray(new FlowStep[steps.size()]));
        TaskHistoryFragment fragment = new TaskHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setTaskHistory(ArrayList<TaskHisListGrid> taskHistory) {
        replaceSteps(toSteps(taskHistory));
    }

    public static List<FlowStep> toSteps(List<TaskHisListGrid> taskHistory) {
        List<FlowStep> steps = new ArrayList<>();
        // A null history gives an empty step list.
        if (taskHistory != null) {
            for (TaskHisListGrid item : taskHistory) {
                steps.add(item.toFlowStep());
            }
        }
        return steps;
    }
}
