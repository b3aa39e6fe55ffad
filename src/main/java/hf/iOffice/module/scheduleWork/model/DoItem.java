/*
 * Holds the do (执行) part of a work item: result, latest status, progress, workload, finish date
 * and feedback date. It can be built from six ready-made strings or from a SOAP object. The SOAP
 * path reformats the two dates to the "yyyy-MM-dd HH:mm" pattern and keeps the other four values
 * as their toString text. The feedback date is stored, but no getter returns it.
 */
package hf.iOffice.module.scheduleWork.model;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 作业计划执行部份
 *
 */
public class DoItem implements Serializable {

    /**
     * A fixed version id keeps serialized copies compatible, since this object travels inside a
     * serialized CpWorkInfo.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 执行结果.
     */
    private String mDoResult;
    /**
     * 作业最新状态.
     */
    private String mStatus;
    /**
     * 执行进度.
     */
    private String mProgress;
    /**
     * 工作量.
     */
    private String mWorkLoad2;
    /**
     * 完成日期.
     */
    private String mFinishDate;
    /**
     * 执行反馈日期.
     */
    private String mDoBackDate;

    /**
     * Stores all six arguments unchanged; dates given here skip the reformatting that the SOAP
     * constructor applies.
     */
    public DoItem(String doResult, String status, String progress, String workLoad2, String finishDate, String doBackDate) {
        mDoResult = doResult;
        mStatus = status;
        mProgress = progress;
        mWorkLoad2 = workLoad2;
        mFinishDate = finishDate;
        mDoBackDate = doBackDate;
    }

    /**
     * Get 执行结果.
     *
     * @return 执行结果:{@link DoItem#mDoResult}
     */
    public String getDoResult() {

        return mDoResult;
    }

    /**
     * Get 完成日期.
     *
     * @return 完成日期:{@link DoItem#mFinishDate}
     */
    public String getFinishDate() {

        return mFinishDate;
    }

    /**
     * Get 执行进度.
     *
     * @return 执行进度:{@link DoItem#mProgress}
     */
    public String getProgress() {

        return mProgress;
    }

    /**
     * Get 作业最新状态.
     *
     * @return 作业最新状态:{@link DoItem#mStatus}
     */
    public String getStatus() {

        return mStatus;
    }

    /**
     * Get 工作量.
     *
     * @return 工作量:{@link DoItem#mWorkLoad2}
     */
    public String getWorkLoad2() {

        return mWorkLoad2;
    }

    /**
     * Reads every property without checking that it exists; progress and workload stay strings, so
     * no number parsing can fail here.
     */
    public DoItem(SoapObject obj) {
        mDoResult = obj.getProperty("DoResult").toString();
        mStatus = obj.getProperty("Status").toString();
        mProgress = obj.getProperty("Progress").toString();
        mWorkLoad2 = obj.getProperty("WorkLoad2").toString();
        // Both date properties are reformatted with the same pattern, so the finish and feedback
        // dates read alike.
        mFinishDate = DateFormatter.reformatDate(obj.getProperty("FinishDate").toString(), "yyyy-MM-dd HH:mm");
        mDoBackDate = DateFormatter.reformatDate(obj.getProperty("DoBackDate").toString(), "yyyy-MM-dd HH:mm");
    }
}
