/*
 * Assembles the whole task detail reply: flow actions, attachments, the task history and a flag
 * for business custom content. getInstanceFromSoapObject is the entry point. It hands the
 * FlowAction and AttachmentModel children to their own SOAP constructors and reads the history
 * rows itself. getFlowSteps then turns the stored history rows into FlowStep objects for display.
 */
package hf.iOffice.module.flow.v2.model.bpm;

import android.content.Context;

import app.soap.callback.SoapUtils;

import hf.iOffice.module.flow.v2.model.FlowStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 总的代办详情实体类。
 */
public class TaskDetailModel implements Serializable
{
    private static final long      serialVersionUID = 1L;

    private FlowActionModel        FlowAction;
    private AttachmentModel        AttachmentModel;
    private boolean                IsShowTaskHis;
    /**
     * Empty rather than null when built from SOAP with history hidden or absent.
     */
    private ArrayList<TaskHisListGrid> TaskHisList;
    private boolean                HasBizUdfContent;

    public TaskDetailModel(FlowActionModel flowAction, AttachmentModel attachmentModel,
                           boolean isShowTaskHis, ArrayList<TaskHisListGrid> taskHisList, boolean hasBizUdfContent) {
        FlowAction = flowAction;
        AttachmentModel = attachmentModel;
        IsShowTaskHis = isShowTaskHis;
        TaskHisList = taskHisList;
        HasBizUdfContent = hasBizUdfContent;
    }

    public static TaskDetailModel getInstanceFromSoapObject(Context context, SoapObject soapObject) {
        // Both children are cast to SoapObject, so a reply whose FlowAction or AttachmentModel is
        // not a SoapObject fails here before anything else is read.
        FlowActionModel flowAction = new FlowActionModel((SoapObject) soapObject.getProperty("FlowAction"));
        AttachmentModel attachmentModel = new AttachmentModel((SoapObject) soapObject.getProperty("AttachmentModel"));
        // Passes true as the fallback to getBooleanOr, so history is parsed unless the reply turns
        // it off.
        boolean isshowTaskHis = SoapUtils.getBooleanOr(soapObject, "IsShowTaskHis", true);
        ArrayList<TaskHisListGrid> taskHisList = new ArrayList<>();
        if (isshowTaskHis) {
            // The rows are read only when the flag is on and TaskHisList is a SoapObject;
            // otherwise the list stays empty. Each child is cast to SoapObject and wrapped in a
            // TaskHisListGrid.
            if (soapObject.getProperty("TaskHisList").getClass() == SoapObject.class) {
                SoapObject arraysSoap = (SoapObject) soapObject.getProperty("TaskHisList");
                for (int i = 0; i < arraysSoap.getPropertyCount(); i++) {
                    SoapObject object = (SoapObject) arraysSoap.getProperty(i);
                    taskHisList.add(new TaskHisListGrid(object));
                }
            }
        }
        // Read with plain getBoolean, with no fallback value given, unlike IsShowTaskHis.
        boolean hasBizUdfContent = SoapUtils.getBoolean(soapObject, "HasBizUdfContent");
        return new TaskDetailModel(flowAction, attachmentModel, isshowTaskHis, taskHisList, hasBizUdfContent);
    }

    public AttachmentModel getAttachmentModel() {
        return AttachmentModel;
    }

    public FlowActionModel getFlowActionModel() {
        return FlowAction;
    }

    /**
     * Builds a new list on each call by converting every history row in order; with history hidden
     * the result is empty. It needs TaskHisList to be non-null, which the SOAP path always
     * supplies.
     */
    public List<FlowStep> getFlowSteps() {
        List<FlowStep> steps = new ArrayList<>();
        for (TaskHisListGrid task : TaskHisList) {
            FlowStep step = task.toFlowStep();
            steps.add(step);
        }
        return steps;
    }

    public ArrayList<TaskHisListGrid> getTaskHisList() {
        return TaskHisList;
    }

    public boolean isHasBizUdfContent() {
        return HasBizUdfContent;
    }

    public boolean isShowTaskHis() {
        return IsShowTaskHis;
    }
}
