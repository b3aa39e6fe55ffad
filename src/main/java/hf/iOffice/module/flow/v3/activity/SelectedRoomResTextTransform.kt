/*
 * Renders a chosen room resource as its name plus count in full-width parentheses.
 */
package hf.iOffice.module.flow.v3.activity

import com.valdavo.m2.network.models.meeting.MtRoomResModel

object SelectedRoomResTextTransform: (MtRoomResModel) -> CharSequence {
    override fun invoke(it: MtRoomResModel): CharSequence {
        return "${it.name}（${it.count}）"
    }
}
