package hf.iOffice.module.scheduleWork.model;

import hf.iOffice.helper.DateFormatter;

import java.io.Serializable;

import org.ksoap2.serialization.SoapObject;

/**
 * 作业详细信息计划部份
 *
 */
public class PlanItem implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 计划开始日期.
     */
    private String mBeginDate;
    /**
     * 计划结束日期.
     */
    private String mEndDate;
    /**
     * 工作量.
     */
    private String mWorkLoad0;
    /**
     * 工作内容.
     */
    private String mWorkContent;
    /**
     * 执行人.
     */
    private String mExecutor;
    /**
     * 执行部门.
     */
    private String mExecDept;
    /**
     * 计划提出人.
     */
    private String mPublisher;
    /**
     * 检查人.
     */
    private String mChkMan;
    /**
     * 阶段类型.
     */
    private String mWorkType;

    public PlanItem(SoapObject obj) {
        mBeginDate = DateFormatter.reformatDate(obj.getProperty("BeginDate").toString(), "yyyy-MM-dd HH:mm");
        mEndDate = DateFormatter.reformatDate(obj.getProperty("EndDate").toString(), "yyyy-MM-dd HH:mm");
        mWorkLoad0 = obj.getProperty("WorkLoad0").toString();
        mWorkContent = obj.getProperty("WorkContent").toString();
        mExecutor = obj.getProperty("Executor").toString();
        mExecDept = obj.getProperty("ExecDept").toString();
        mPublisher = obj.getProperty("Publisher").toString();
        mChkMan = obj.getProperty("ChkMan").toString();
        mWorkType = obj.getProperty("WorkType").toString();
    }

    /**
     * Get 计划开始日期.
     *
     * @return 计划开始日期:{@link PlanItem#mBeginDate}
     */
    public String getBeginDate() {

        return mBeginDate;
    }

    /**
     * Get 检查人.
     *
     * @return 检查人:{@link PlanItem#mChkMan}
     */
    public String getChkMan() {

        return mChkMan;
    }

    /**
     * Get 计划结束日期.
     *
     * @return 计划结束日期:{@link PlanItem#mEndDate}
     */
    public String getEndDate() {

        return mEndDate;
    }

    /**
     * Get 执行部门.
     *
     * @return 执行部门:{@link PlanItem#mExecDept}
     */
    public String getExecDept() {

        return mExecDept;
    }

    /**
     * Get 执行人.
     *
     * @return 执行人:{@link PlanItem#mExecutor}
     */
    public String getExecutor() {

        return mExecutor;
    }

    /**
     * Get 计划提出人.
     *
     * @return 计划提出人:{@link PlanItem#mPublisher}
     */
    public String getPublisher() {

        return mPublisher;
    }

    /**
     * Get 工作内容.
     *
     * @return 工作内容:{@link PlanItem#mWorkContent}
     */
    public String getWorkContent() {

        return mWorkContent;
    }

    /**
     * Get 工作量.
     *
     * @return 工作量:{@link PlanItem#mWorkLoad0}
     */
    public String getWorkLoad0() {

        return mWorkLoad0;
    }

    /**
     * Get 阶段类型.
     *
     * @return 阶段类型:{@link PlanItem#mWorkType}
     */
    public String getWorkType() {

        return mWorkType;
    }
}
