/*
 * Holds the check (检查) part of a work item: result, quality description, inspector and check date.
 * It can be built from four ready-made strings or from a SOAP object. Only the SOAP path passes
 * the date through DateFormatter with the "yyyy-MM-dd HH:mm" pattern; the other constructor stores
 * the date exactly as given.
 */
package hf.iOffice.module.scheduleWork.model;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 作业计划检查部份
 */
public class CheckItem implements Serializable {

    /**
     * A fixed version id keeps serialized copies compatible, since this object travels inside a
     * serialized CpWorkInfo.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 检查结果.
     */
    private String mChkResult;
    /**
     * 质量描述.
     */
    private String mQuality;
    /**
     * 检查人.
     */
    private String mInspector;
    /**
     * 检查日期.
     */
    private String mChkDate;

    /**
     * Stores the arguments unchanged; the caller must pass a date already in the wanted format,
     * because nothing here reformats it.
     */
    public CheckItem(String chkResult, String quality, String inspector, String chkDate) {
        mChkResult = chkResult;
        mQuality = quality;
        mInspector = inspector;
        mChkDate = chkDate;
    }

    /**
     * Get 检查日期.
     *
     * @return 检查日期:{@link CheckItem#mChkDate}
     */
    public String getChkDate() {

        return mChkDate;
    }

    /**
     * Get 检查结果.
     *
     * @return 检查结果:{@link CheckItem#mChkResult}
     */
    public String getChkResult() {

        return mChkResult;
    }

    /**
     * Get 检查人.
     *
     * @return 检查人:{@link CheckItem#mInspector}
     */
    public String getInspector() {

        return mInspector;
    }

    /**
     * Get 质量描述.
     *
     * @return 质量描述:{@link CheckItem#mQuality}
     */
    public String getQuality() {

        return mQuality;
    }

    /**
     * Reads the four properties without checking that they exist; only ChkDate is reformatted, the
     * other values are taken from their toString.
     */
    public CheckItem(SoapObject obj) {
        mChkResult = obj.getProperty("ChkResult").toString();
        mQuality = obj.getProperty("Quality").toString();
        mInspector = obj.getProperty("Inspector").toString();
        mChkDate = DateFormatter.reformatDate(obj.getProperty("ChkDate").toString(), "yyyy-MM-dd HH:mm");
    }
}
