/*
 * Builds the complete detail of one work item from a SOAP response: id, title, the plan, do, check
 * and action parts, and a list of file attachments. The constructor hands each nested SOAP object
 * to the matching part's constructor, so the four parts are always filled from the response. The
 * object is Serializable and travels whole in an intent extra, so every part class must be
 * Serializable too.
 */
package hf.iOffice.module.scheduleWork.model;

import app.soap.callback.SoapUtils;

import hf.iOffice.module.common.bean.IoFileAtt;

import java.io.Serializable;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

/**
 * 作业详细信息
 *
 */

public class CpWorkInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Read through SoapUtils from the "ID" property and returned by getID.
     */
    private int mId;
    private String mTitle;
    /**
     * 计划部份.
     */
    private PlanItem mPlanItem;
    /**
     * 执行部份.
     */
    private DoItem mDoItem;
    /**
     * 检查部份.
     */
    private CheckItem mCheckItem;
    /**
     * 附件.
     */
    private ArrayList<IoFileAtt> mIoFileAtts;
    /**
     * 处理部份.
     */
    private ActionItem mActionItem;

    /**
     * Requires the PlanItem, DoItem, CheckItem and ActionItem properties to be SOAP objects,
     * because each is cast and parsed without a check. Only the attachment list is optional.
     */
    public CpWorkInfo(SoapObject soapObject) {
        mId = SoapUtils.getInt(soapObject, "ID");
        mTitle = SoapUtils.getString(soapObject, "Title");

        mPlanItem = new PlanItem((SoapObject) soapObject.getProperty("PlanItem"));
        mDoItem = new DoItem((SoapObject) soapObject.getProperty("DoItem"));
        mCheckItem = new CheckItem((SoapObject) soapObject.getProperty("CheckItem"));
        mActionItem = new ActionItem((SoapObject) soapObject.getProperty("ActionItem"));


        // Starts empty, so getIoFileAtts never returns null, even when the response has no
        // attachments.
        mIoFileAtts = new ArrayList<>();
        // Attachments are read only when the property exists and is a SoapObject; any other value,
        // such as a primitive, leaves the list empty.
        if (soapObject.hasProperty("IoFileAtts") && soapObject.getProperty("IoFileAtts").getClass() == SoapObject.class) {

            SoapObject pii = (SoapObject) soapObject.getProperty("IoFileAtts");

            for (int i = 0; i < pii.getPropertyCount(); i++) {
                // Each child of IoFileAtts is taken to be one attachment; with three children the
                // list gets three IoFileAtt objects in response order.
                SoapObject lan = (SoapObject) pii.getProperty(i);
                IoFileAtt item = new IoFileAtt(lan);
                mIoFileAtts.add(item);
            }
        }


    }

    /**
     * Get 处理部份.
     *
     * @return 处理部份:{@link CpWorkInfo#mActionItem}
     */
    public ActionItem getActionItem() {

        return mActionItem;
    }

    /**
     * Get 检查部份.
     *
     * @return 检查部份:{@link CpWorkInfo#mCheckItem}
     */
    public CheckItem getCheckItem() {

        return mCheckItem;
    }

    /**
     * Get 执行部份.
     *
     * @return 执行部份:{@link CpWorkInfo#mDoItem}
     */
    public DoItem getDoItem() {

        return mDoItem;
    }

    public int getID() {

        return mId;
    }

    /**
     * Get 附件.
     *
     * @return 附件:{@link CpWorkInfo#mIoFileAtts}
     */
    public ArrayList<IoFileAtt> getIoFileAtts() {

        return mIoFileAtts;
    }

    /**
     * Get 计划部份.
     *
     * @return 计划部份:{@link CpWorkInfo#mPlanItem}
     */
    public PlanItem getPlanItem() {

        return mPlanItem;
    }

    public String getTitle() {

        return mTitle;
    }

}
