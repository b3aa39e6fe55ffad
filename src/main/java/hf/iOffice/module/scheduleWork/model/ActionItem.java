/*
 * Holds the action (处理) part of a work item, read from a SOAP object. The constructor copies the
 * result, the person and the date, reformatting only the date to the "yyyy-MM-dd HH:mm" pattern;
 * the getters just return the stored strings.
 */
package hf.iOffice.module.scheduleWork.model;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

public class ActionItem implements Serializable {
    /**
     * A fixed version id keeps serialized copies compatible, since this object travels inside a
     * serialized CpWorkInfo.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 处理人.
     */
    private String mActionMan;
    /**
     * 处理内容.
     */
    private String mActionResult;
    /**
     * 处理时间.
     */
    private String mActionDate;

    /**
     * Reads all three properties without checking that they exist, unlike CpWorkInfo's attachment
     * list, which checks first.
     */
    public ActionItem(SoapObject obj) {
        mActionResult = obj.getProperty("ActionResult").toString();
        mActionMan = obj.getProperty("ActionMan").toString();
        mActionDate = DateFormatter.reformatDate(obj.getProperty("ActionDate").toString(), "yyyy-MM-dd HH:mm");
    }

    /**
     * Get 处理时间.
     *
     * @return 处理时间:{@link ActionItem#mActionDate}
     */
    public String getActionDate() {

        return mActionDate;
    }

    /**
     * Get 处理人.
     *
     * @return 处理人:{@link ActionItem#mActionMan}
     */
    public String getActionMan() {

        return mActionMan;
    }

    /**
     * Get 处理内容.
     *
     * @return 处理内容:{@link ActionItem#mActionResult}
     */
    public String getActionResult() {

        return mActionResult;
    }
}
