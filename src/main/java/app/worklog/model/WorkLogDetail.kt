/*
 * Holds a work log's detail: the WorkLogItem base fields plus flow, station text, content items,
 * attachments and add-content data. fromSoapObject reads a SOAP response one property at a time.
 * It reads scalar fields through SoapUtils and builds the three lists by walking nested SoapObject
 * children. It then passes everything to the full constructor, which sends the first thirteen
 * values to WorkLogItem and sets the rest here.
 */
package app.worklog.model

import app.soap.callback.SoapUtils
import hf.iOffice.module.common.bean.IoFileAtt
import hf.iOffice.module.flow.v2.model.addup.SelFlowItem
import hf.iOffice.module.workLog.model.WorkLogContentAddNeed
import hf.iOffice.module.workLog.model.WorkLogContentItem
import org.ksoap2.serialization.SoapObject

/**
 * 工作日志详情对象
 */
class WorkLogDetail : WorkLogItem {

    /*
     * 关联流程id
     */
    var cFlowId: Int = 0

    /**
     * 流程节点
     */
    var selFlowItems: List<SelFlowItem>? = null

    /**
     * 岗位要求条目
     */
    var stationDepict: String? = null

    /**
     * 岗位描述条目
     */
    var stationNote: String? = null

    /**
     * 是否可以添加日志
     */
    var isCanAddContent: Boolean = false

    /**
     * 工作日志项目
     */
    var contentList: List<WorkLogContentItem>? = null

    /**
     * 附件信息
     */
    var attList: List<IoFileAtt>? = null

    /**
     * fromSoapObject fills this from the nested "addNeed" object.
     */
    var addNeed: WorkLogContentAddNeed? = null

    /**
     * Arguments are positional: the first thirteen must keep the order of WorkLogItem's
     * constructor, or values such as empName and flowState land in the wrong fields.
     */
    constructor(workLogId: Int, docId: Int, empId: Int, empName: String, flowStateId: Int, flowState: String,
                        workLogTitle: String, workLogDate: String, depName: String, stationName: String,
                        workTimeOut: String, score: String, opinion: String, selFlowItemList: List<SelFlowItem>?,
                        cFlowId: Int, stationDepict: String?, stationNote: String?, isCanAddContent: Boolean,
                        contentList: List<WorkLogContentItem>?, attList: List<IoFileAtt>?, addNeed: WorkLogContentAddNeed?)
        : super(workLogId, docId, empId, empName, flowStateId, flowState, workLogTitle, workLogDate, depName, stationName, workTimeOut, score, opinion) {
        this.selFlowItems = selFlowItemList
        this.cFlowId = cFlowId
        this.stationDepict = stationDepict
        this.stationNote = stationNote
        this.isCanAddContent = isCanAddContent
        this.contentList = contentList
        this.attList = attList
        this.addNeed = addNeed
    }

    companion object {
        /**
         * The body has a single return that builds an instance, so it returns an object or throws;
         * it never returns null.
         */
        fun fromSoapObject(soap: SoapObject): WorkLogDetail? {
            val workLogId = SoapUtils.getInt(soap, "workLogId")
            val docId = SoapUtils.getInt(soap, "docId")
            val empId = SoapUtils.getInt(soap, "empId")
            val empName = SoapUtils.getString(soap, "empName")
            val flowStateId = SoapUtils.getInt(soap, "flowStateId")
            val flowState = SoapUtils.getString(soap, "flowState")
            val workLogTitle = SoapUtils.getString(soap, "workLogTitle")
            val workLogDate = SoapUtils.getString(soap, "workLogDate")
            val depName = SoapUtils.getString(soap, "depName")
            val stationName = SoapUtils.getString(soap, "stationName")
            val workTimeOut = SoapUtils.getString(soap, "workTimeOut")
            val score = SoapUtils.getString(soap, "score")
            val opinion = SoapUtils.getString(soap, "opinion")
            // The three lists start empty and are always passed non-null, so null list fields only
            // come from direct constructor calls or later assignment.
            val selFlowItems: MutableList<SelFlowItem> = ArrayList()
            // The list is read only when the property exists and its class is exactly SoapObject;
            // any other value, a subclass included, leaves the list empty.
            if (soap.hasProperty("selFlowItemList") && soap.getProperty("selFlowItemList")::class.java == SoapObject::class.java) {
                val items = soap.getProperty("selFlowItemList") as SoapObject
                // Children are read by index; for example, three children give indices 0 to 2 and
                // three items. A child that is not a SoapObject makes the cast throw.
                for (i in 0 until items.getPropertyCount()) {
                    selFlowItems.add(SelFlowItem.getInstance(items.getProperty(i) as SoapObject))
                }
            }
            val cFlowId = SoapUtils.getInt(soap, "cFlowId")
            val stationDepict = SoapUtils.getString(soap, "stationDepict")
            val stationNote = SoapUtils.getString(soap, "stationNote")
            // Falls back to false, so adding content stays off unless the response grants it.
            val isCanAddContent = SoapUtils.getBooleanOr(soap, "isCanAddContent", false)
            val contentList: MutableList<WorkLogContentItem> = ArrayList()
            if (soap.hasProperty("contentList") && soap.getProperty("contentList")::class.java == SoapObject::class.java) {
                val contents = soap.getProperty("contentList") as SoapObject
                for (i in 0 until contents.getPropertyCount()) {
                    contentList.add(WorkLogContentItem.fromSoap(contents.getProperty(i) as SoapObject))
                }
            }
            val attList: MutableList<IoFileAtt> = ArrayList()
            if (soap.hasProperty("attList") && soap.getProperty("attList")::class.java == SoapObject::class.java) {
                val atts = soap.getProperty("attList") as SoapObject
                for (i in 0 until atts.getPropertyCount()) {
                    attList.add(IoFileAtt(atts.getProperty(i) as SoapObject))
                }
            }
            // Unlike the lists, this property has no presence or type check, so the response must
            // carry "addNeed" as a nested object for this cast to succeed.
            val addNeed = WorkLogContentAddNeed.fromSoap(soap.getProperty("addNeed") as SoapObject)
            // Passes the three lists built above, so they are empty, not null, when their
            // properties are missing.
            return WorkLogDetail(workLogId, docId, empId, empName, flowStateId, flowState, workLogTitle, workLogDate, depName,
                stationName, workTimeOut, score, opinion, selFlowItems, cFlowId, stationDepict, stationNote, isCanAddContent,
                contentList, attList, addNeed)
        }
    }
}
