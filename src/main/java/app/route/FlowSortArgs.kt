/*
 * Carries a flow type and its sort order, defaulting to time descending.
 */
package app.route

import hf.iOffice.module.flow.v2.model.FlowSortItem
import hf.iOffice.module.flow.v3.model.FlowType

class FlowSortArgs(
    val type: FlowType,
    var sortType: FlowSortItem.FlowSortType = FlowSortItem.FlowSortType.FSTypeTimeDESC,
)
