/*
 * Receives the full list of a flow's steps.
 */
package flowview;

import hf.iOffice.module.flow.v2.model.FlowStep;

import java.util.ArrayList;

/**
 * 流程步骤页：流程详情刷新步骤时调用
 */
public interface StepView {
    void updateSteps(ArrayList<FlowStep> steps);
}
