/*
 * Adds up the portal summary's pending counts for the desktop entries that are shown. Each entry's
 * mode string picks one count field, and modes that are not recognised add nothing.
 */
package hf.iOffice.db.ext

import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo
import portal.model.PortalSummary

fun PortalSummary.getTotalTodoCount(info: List<DeskTopShowInfo>): Int {
    var total = 0
    for (i in info.indices) {
        val deskTopShowInfo = info[i]
        // A mode that appears twice is counted twice. For example, two ShowFlow entries with
        // flowTodoCount 3 add 6. An unmatched mode skips to the next entry through continue.
        total += when {
            deskTopShowInfo.mode == "ShowNotifaction" -> noticeCount
            deskTopShowInfo.mode == "ShowFlow" -> flowTodoCount
            deskTopShowInfo.mode == "ShowMessage" -> msgCount
            deskTopShowInfo.mode == "ShowIm" -> chatCount
            deskTopShowInfo.mode == "ShowNewDoc" -> newDocCount
            deskTopShowInfo.mode == "carManage" -> carManageCount
            deskTopShowInfo.mode == "ShowNewPortal" -> newPortalCount
            else -> continue
        }
    }
    // An empty info list gives 0.
    return total
}
