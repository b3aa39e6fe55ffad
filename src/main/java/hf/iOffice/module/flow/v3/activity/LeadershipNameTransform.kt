/*
 * Function object that renders a leadership entry as its plain name text.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.network.models.meeting.MtLeadership

object LeadershipNameTransform: (MtLeadership) -> CharSequence {
    override fun invoke(l: MtLeadership): CharSequence {
        return l.name
    }
}
