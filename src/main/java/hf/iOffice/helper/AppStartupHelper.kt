/*
 * Starts DataSynchronizationService; @JvmStatic lets Java code call AppStartupHelper.initialize
 * without going through INSTANCE.
 */
package hf.iOffice.helper

import android.content.Context
import android.content.Intent
import hf.iOffice.service.DataSynchronizationService

object AppStartupHelper {
    @JvmStatic
    fun initialize(context: Context) {
        context.startService(Intent(context, DataSynchronizationService::class.java))
    }
}
