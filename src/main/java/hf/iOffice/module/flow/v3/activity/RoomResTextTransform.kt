/*
 * Renders a room resource as its name followed by rNumber in full-width parentheses.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.network.models.meeting.MtContentResModel

object RoomResTextTransform: (MtContentResModel) -> CharSequence {
    override fun invoke(it: MtContentResModel): CharSequence {
        return "${it.name}（${it.rNumber}）"
    }
}
