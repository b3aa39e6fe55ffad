/*
 * Extends the HeyTap CompatibleDataMessageCallbackService, and processMessage adds no handling of
 * its own: each message and context goes straight to the base implementation.
 */
package com.valdavo.m2.module.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class OppoPushMessageService : CompatibleDataMessageCallbackService() {
    override fun processMessage(context: Context?, dataMessage: DataMessage?) {
        super.processMessage(context, dataMessage)
    }


}
