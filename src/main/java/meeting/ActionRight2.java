/*
 * Holds a needSelectPeople count, a contact phone with its own show flag, and twelve pairs of show
 * and mark flags, each pair named for the same item. The no-arg constructor keeps the field
 * initializers: count 0, phone null, every show flag true except showContactPhone, and every mark
 * flag false. The positional constructor takes all 27 values in field order. The SOAP constructor
 * reads one property per field and passes the same defaults as the initializers, except
 * contactPhone, whose default is an empty string. Fields are public, so getters return whatever
 * was last assigned.
 */
package meeting;

import app.soap.callback.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * webservice中的actionRight对象
 */
public class ActionRight2 {

    /**
     * 需要选人的人数
     */
    public int needSelectPeople;

    /**
     * 是否显示联系电话
     */
    public boolean showContactPhone = false;
    /**
     * 联系电话的值
     */
    public String contactPhone;

    /**
     * 是否显示会议类型
     */
    public boolean showConttype = true;
    /**
     * 是否显示编名
     */
    public boolean showHolderName = true;
    /**
     * 是否显示执行领导
     */
    public boolean showExecuterName = true;
    /**
     * 是否显示报告领导
     */
    public boolean showReportorName = true;
    /**
     * 是否显示起草部门
     */
    public boolean showDrafterName = true;
    /**
     * 是否显示主持领导
     */
    public boolean showLeaderName = true;
    /**
     * 是否显示参会单位
     */
    public boolean showUnit = true;
    /**
     * 是否显示供应商
     */
    public boolean showPurveyor = true;
    /**
     * 是否显示文号
     */
    public boolean showSummaryNo = true;
    /**
     * 是否显示预算费用
     */
    public boolean showMtMoney = true;
    /**
     * 是否显示实际费用
     */
    public boolean showActualMoney = true;
    /**
     * 是否显示备注
     */
    public boolean showNote = true;

    /**
     * 标记会议类型
     */
    public boolean markConttype = false;
    /**
     * 标记编名
     */
    public boolean markHolderName = false;
    /**
     * 标记执行领导
     */
    public boolean markExecuterName = false;
    /**
     * 标记报告领导
     */
    public boolean markReportorName = false;
    /**
     * 标记起草部门
     */
    public boolean markDrafterName = false;
    /**
     * 标记主持领导
     */
    public boolean markLeaderName = false;
    /**
     * 标记参会单位
     */
    public boolean markUnit = false;
    /**
     * 标记供应商
     */
    public boolean markPurveyor = false;
    /**
     * 标记文号
     */
    public boolean markSummaryNo = false;
    /**
     * 标记预算费用
     */
    public boolean markMtMoney = false;
    /**
     * 标记实际费用
     */
    public boolean markActualMoney = false;
    /**
     * 标记备注
     */
    public boolean markNote = false;


    /**
     * @return 是否显示参会单位
     */
    public boolean isShowUnit() {
        // Filled by the SOAP constructor from key isShowunit, default true.
        return showUnit;
    }


    /**
     * @return 联系电话
     */
    public String getContactPhone() {
        // Null after the no-arg constructor, which leaves the field unassigned; the SOAP
        // constructor reads key contactPhone with an empty-string default.
        return contactPhone;
    }

    /**
     * @return 需要选人的数量
     */
    public int getNeedSelectPeople() {
        // Filled from key needSelectPeople with default 0, the same value the no-arg constructor
        // leaves.
        return needSelectPeople;
    }


    /**
     * @return 是否标记实际费用
     */
    public boolean isMarkActualMoney() {
        // Filled from key isMActualMoney, default false.
        return markActualMoney;
    }

    /**
     * @return 是否标记会议类型
     */
    public boolean isMarkConttype() {
        // Filled from key isMConttype, default false.
        return markConttype;
    }

    /**
     * @return 是否标记起草部门
     */
    public boolean isMarkDrafterName() {
        // Filled from key isMDrafterName, default false.
        return markDrafterName;
    }

    /**
     * @return 是否标记执行领导
     */
    public boolean isMarkExecuterName() {
        // Filled from key isMExecuterName, default false.
        return markExecuterName;
    }

    /**
     * @return 是否标记编名
     */
    public boolean isMarkHolderName() {
        // Filled from key isMHolderName, default false.
        return markHolderName;
    }

    /**
     * @return 是否标记主持领导
     */
    public boolean isMarkLeaderName() {
        // Filled from key isMLeaderName, default false.
        return markLeaderName;
    }

    /**
     * @return 是否标记预算费用
     */
    public boolean isMarkMtMoney() {
        // Filled from key isMMtMoney, default false.
        return markMtMoney;
    }

    /**
     * @return 是否标记备注
     */
    public boolean isMarkNote() {
        // Filled from key isMNote, default false.
        return markNote;
    }

    /**
     * @return 是否标记报告领导
     */
    public boolean isMarkReportorName() {
        // Filled from key isMReportorName, default false.
        return markReportorName;
    }

    /**
     * @return 是否标记供应商
     */
    public boolean isMarkPurveyor() {
        // Filled from key isMpurveyor, default false.
        return markPurveyor;
    }

    /**
     * @return 是否标记文号
     */
    public boolean isMarkSummaryNo() {
        // Filled from key isMsummaryno, default false.
        return markSummaryNo;
    }

    /**
     * @return 是否标记参会单位
     */
    public boolean isMarkUnit() {
        // Filled from key isMunit, default false.
        return markUnit;
    }

    /**
     * @return 是否显示实际费用
     */
    public boolean isShowActualMoney() {
        // Filled from key isShowActualMoney, default true.
        return showActualMoney;
    }

    /**
     * @return 是否显示联系电话
     */
    public boolean isShowContactPhone() {
        // Filled from key isShowContactPhone; the only show flag whose default is false.
        return showContactPhone;
    }

    /**
     * @return 是否显示会议类型
     */
    public boolean isShowConttype() {
        // Filled from key isShowConttype, default true.
        return showConttype;
    }

    /**
     * @return 是否显示起草部门
     */
    public boolean isShowDrafterName() {
        // Filled from key isShowDrafterName, default true.
        return showDrafterName;
    }

    /**
     * @return 是否显示执行领导
     */
    public boolean isShowExecuterName() {
        // Filled from key isShowExecuterName, default true.
        return showExecuterName;
    }

    /**
     * @return 是否显示编名
     */
    public boolean isShowHolderName() {
        // Filled from key isShowHolderName, default true.
        return showHolderName;
    }

    /**
     * @return 是否显示主持领导
     */
    public boolean isShowLeaderName() {
        // Filled from key isShowLeaderName, default true.
        return showLeaderName;
    }

    /**
     * @return 是否显示预算费用
     */
    public boolean isShowMtMoney() {
        // Filled from key isShowMtMoney, default true.
        return showMtMoney;
    }

    /**
     * @return 是否显示报告领导
     */
    public boolean isShowReportorName() {
        // Filled from key isShowReportorName, default true.
        return showReportorName;
    }

    /**
     * @return 是否显示备注
     */
    public boolean isShowNote() {
        // Filled from key isShownote, default true.
        return showNote;
    }

    /**
     * @return 是否显示供应商
     */
    public boolean isShowPurveyor() {
        // Filled from key isShowpurveyor, default true.
        return showPurveyor;
    }

    /**
     * @return 是否显示文号
     */
    public boolean isShowSummaryNo() {
        // Filled from key isShowsummaryno, default true.
        return showSummaryNo;
    }

    /**
     * 创建{@code ActionRight2}的实例
     */
    public ActionRight2() {
        // Do nothing
    }

    /**
     * 创建{@code ActionRight2}的实例
     *
     * @param needSelectPeople   需要选人的人数
     * @param showContactPhone   是否显示联系电话
     * @param contactPhone       联系电话的值
     * @param showConttype       是否显示会议类型
     * @param showHolderName     是否显示编名
     * @param showExecuterName   是否显示执行领导
     * @param showReportorName   是否显示报告领导
     * @param showDrafterName    是否显示起草部门
     * @param showLeaderName     是否显示主持领导
     * @param showUnit           是否显示参会单位
     * @param showPurveyor       是否显示供应商
     * @param showSummaryNo      是否显示文号
     * @param showMtMoney        是否显示预算费用
     * @param showActualMoney    是否显示实际费用
     * @param showNote           是否显示备注
     * @param markConttype       标记会议类型
     * @param markHolderName     标记编名
     * @param markExecuterName   标记执行领导
     * @param markReportorName   标记报告领导
     * @param markDrafterName    标记起草部门
     * @param markLeaderName     标记主持领导
     * @param markUnit           标记参会单位
     * @param markPurveyor       标记供应商
     * @param markSummaryNo      标记文号
     * @param markMtMoney        标记预算费用
     * @param markActualMoney    标记实际费用
     * @param markNote           标记备注
     */
    public ActionRight2(int needSelectPeople, boolean showContactPhone, String contactPhone,
                        boolean showConttype,
                        boolean showHolderName,
                        boolean showExecuterName,
                        boolean showReportorName,
                        boolean showDrafterName,
                        boolean showLeaderName,
                        boolean showUnit,
                        boolean showPurveyor,
                        boolean showSummaryNo,
                        boolean showMtMoney,
                        boolean showActualMoney,
                        boolean showNote,
                        boolean markConttype,
                        boolean markHolderName,
                        boolean markExecuterName,
                        boolean markReportorName,
                        boolean markDrafterName,
                        boolean markLeaderName,
                        boolean markUnit,
                        boolean markPurveyor,
                        boolean markSummaryNo,
                        boolean markMtMoney,
                        boolean markActualMoney, boolean markNote) {
        // Field initializers run after this call, then every assignment below replaces them, so no
        // default survives this constructor.
        super();
        // Arguments are positional: swapping two booleans compiles but sets the wrong flag.
        this.needSelectPeople = needSelectPeople;
        this.showContactPhone = showContactPhone;
        this.contactPhone = contactPhone;
        this.showConttype = showConttype;
        this.showHolderName = showHolderName;
        this.showExecuterName = showExecuterName;
        this.showReportorName = showReportorName;
        this.showDrafterName = showDrafterName;
        this.showLeaderName = showLeaderName;
        this.showUnit = showUnit;
        this.showPurveyor = showPurveyor;
        this.showSummaryNo = showSummaryNo;
        this.showMtMoney = showMtMoney;
        this.showActualMoney = showActualMoney;
        this.showNote = showNote;
        this.markConttype = markConttype;
        this.markHolderName = markHolderName;
        this.markExecuterName = markExecuterName;
        this.markReportorName = markReportorName;
        this.markDrafterName = markDrafterName;
        this.markLeaderName = markLeaderName;
        this.markUnit = markUnit;
        this.markPurveyor = markPurveyor;
        this.markSummaryNo = markSummaryNo;
        this.markMtMoney = markMtMoney;
        this.markActualMoney = markActualMoney;
        this.markNote = markNote;
    }

    /**
     * 创建{@code ActionRight2}的实例
     *
     * @param soap {@code SoapObject}对象
     */
    public ActionRight2(SoapObject soap) {
        // Default 0 here matches the state the no-arg constructor leaves.
        this.needSelectPeople = SoapUtils.getIntOr(soap, "needSelectPeople", 0);
        this.showContactPhone = SoapUtils.getBooleanOr(soap, "isShowContactPhone", false);
        // Empty-string default here, unlike the null the no-arg constructor leaves.
        this.contactPhone = SoapUtils.getStringOr(soap, "contactPhone", "");

        // Show flags pass true as their default, the same as their initializers.
        this.showConttype = SoapUtils.getBooleanOr(soap, "isShowConttype", true);
        this.showHolderName = SoapUtils.getBooleanOr(soap, "isShowHolderName", true);
        this.showExecuterName = SoapUtils.getBooleanOr(soap, "isShowExecuterName", true);
        this.showReportorName = SoapUtils.getBooleanOr(soap, "isShowReportorName", true);
        this.showDrafterName = SoapUtils.getBooleanOr(soap, "isShowDrafterName", true);
        this.showLeaderName = SoapUtils.getBooleanOr(soap, "isShowLeaderName", true);
        // Several keys are lowercase after isShow (isShowunit, isShowpurveyor, isShowsummaryno,
        // isShownote) and are passed exactly as spelled.
        this.showUnit = SoapUtils.getBooleanOr(soap, "isShowunit", true);
        this.showPurveyor = SoapUtils.getBooleanOr(soap, "isShowpurveyor", true);
        this.showSummaryNo = SoapUtils.getBooleanOr(soap, "isShowsummaryno", true);
        this.showMtMoney = SoapUtils.getBooleanOr(soap, "isShowMtMoney", true);
        this.showActualMoney = SoapUtils.getBooleanOr(soap, "isShowActualMoney", true);
        this.showNote = SoapUtils.getBooleanOr(soap, "isShownote", true);

        // Mark flags use the isM prefix and pass false as their default.
        this.markConttype = SoapUtils.getBooleanOr(soap, "isMConttype", false);
        this.markHolderName = SoapUtils.getBooleanOr(soap, "isMHolderName", false);
        this.markExecuterName = SoapUtils.getBooleanOr(soap, "isMExecuterName", false);
        this.markReportorName = SoapUtils.getBooleanOr(soap, "isMReportorName", false);
        this.markDrafterName = SoapUtils.getBooleanOr(soap, "isMDrafterName", false);
        this.markLeaderName = SoapUtils.getBooleanOr(soap, "isMLeaderName", false);
        // isMunit, isMpurveyor and isMsummaryno keep lowercase after the prefix, unlike the other
        // mark keys.
        this.markUnit = SoapUtils.getBooleanOr(soap, "isMunit", false);
        this.markPurveyor = SoapUtils.getBooleanOr(soap, "isMpurveyor", false);
        this.markSummaryNo = SoapUtils.getBooleanOr(soap, "isMsummaryno", false);
        this.markMtMoney = SoapUtils.getBooleanOr(soap, "isMMtMoney", false);
        this.markActualMoney = SoapUtils.getBooleanOr(soap, "isMActualMoney", false);
        this.markNote = SoapUtils.getBooleanOr(soap, "isMNote", false);
    }
}
