/*
 * Turns a FlowListItem into a display row for a flow list. create picks the title color, creation
 * date, status icon and step text and icon, reading one set of fields for FlowListItemType09 and
 * another for every other type. statusResId is the only mutable field, so clearStatus removes the
 * marker in place, after which hasStatus is false and statusText is empty.
 */
package app.flow.model

import android.content.Context
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.DateUtils
import com.valdavo.m2.common.helper.StringUtils
import androidx.core.content.ContextCompat
import hf.iOffice.helper.DateFormatter
import hf.iOffice.module.flow.v2.model.FlowListItem
import hf.iOffice.module.flow.v2.model.FlowListItem.FlowListItemType
import java.util.Date

class FlowListRow(val itemType: FlowListItemType,
                  val docId: Int,
                  val taskId: String,
                  val title: String,
                  val titleColorResId: Int,
                  val empId: Int,
                  val empName: String,
                  val createDate: Date?,
                  var statusResId: Int,
                  val currentStep: String,
                  val currentStepResId: Int,
                  val lastReplyName: String,
                  val lastReplyContent: String,
                  val tokenId: String,
                  val actionCode: String,
                  val modCode: String,
                  val status: Int,
                  val attachmentCount: Int) {

  val dateFormat: String get() = DateFormatter.DEFAULT_TIME_FORMAT
  val docIdLabel: String get() = "[DocID：$docId]"

  /**
   * 0 means no status; create and clearStatus both use it.
   */
  fun hasStatus(): Boolean {
    return statusResId != 0
  }

  fun clearStatus() {
    statusResId = 0
  }

  val statusText: String
    get() {
      // Only the two icons create can assign get a label; any other id, including 0, gives an
      // empty string.
      return when (statusResId) {
        R.drawable.ic_new -> {
          "未读"
        }

        R.drawable.emerge -> {
          "紧急"
        }

        else -> ""
      }
    }

  val isUnread: Boolean get() {
    return statusText != "未读"
  }

  companion object {
    fun create(context: Context, item: FlowListItem): FlowListRow {
      // Type 09 items supply their own color, send date and step name; every other type is built
      // from the task fields in the else branch.
      if (item.itemType == FlowListItemType.FlowListItemType09) {

        var titleColor = ContextCompat.getColor(context, R.color.black)
        // Color names match case-insensitively; any other value keeps black.
        if (item.titleColor.equals("red", true)) {
          titleColor = ContextCompat.getColor(context, R.color.red)
        } else if (item.titleColor.equals("cardinalred", true)) {
          titleColor = ContextCompat.getColor(context, R.color.cardinalred)
        }

        val createDate = DateUtils.parseDate(item.sendDate)

        // Urgency wins over unread: an urgent unread item shows only the emerge icon.
        val status = if (item.isEmerge) R.drawable.emerge else if (!item.isReaded) R.drawable.ic_new else 0
        var currentStep = item.currentStepName
        var currentStepResId = 0
        // Status 2 overrides the step name with the ended label and end icon; otherwise an empty
        // step name falls back to the in-progress label.
        if (item.status == 2) {
          currentStep = "已结束"
          currentStepResId = R.drawable.ic_flow_list_step_end
        } else {
          if (StringUtils.isEmpty(item.currentStepName)) {
            currentStep = "处理中"
          }
          currentStepResId = R.drawable.ic_flow_list_step_current
        }
        return FlowListRow(item.itemType, item.docId, item.getTaskId(),
                item.title, titleColor, item.empId, item.empName, createDate, status,
                currentStep, currentStepResId, item.lastReplyName, item.lastReplyContent,
                item.getTokenId(), item.actionCode, item.getModCode(), item.status, item.attachmentCount)
      } else {
        val createDate = item.getReceiveTime()

        // Here an item counts as new only with no open time and index 0; an item with an empty
        // openTime but index 1 gets no icon.
        var status = if (item.isEmerge)
          R.drawable.emerge else (if (StringUtils.isEmpty(item.openTime) && item.index == 0)
          R.drawable.ic_new else 0)
        // This branch uses a black title, 0 for empId, and the token name as the current step.
        return FlowListRow(item.itemType, item.docId, item.getTaskId(),
                item.taskName, ContextCompat.getColor(context, R.color.black), 0, item.createEmpName, createDate, status,
                item.tokenName, R.drawable.ic_flow_list_step_current, item.lastReplyName,
                item.lastReplyContent,
                item.getTokenId(), item.actionCode, item.getModCode(), item.status, item.attachmentCount)
      }
    }
  }

}
