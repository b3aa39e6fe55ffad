/*
 * Renders a selected leadership entry as its name, the same text as LeadershipNameTransform.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.network.models.meeting.MtLeadership

object SelectedLeadershipNameTransform: (MtLeadership) -> CharSequence {
    override fun invoke(it: MtLeadership): CharSequence {
        return it.name
    }
}
