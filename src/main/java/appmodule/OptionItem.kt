package appmodule

import android.app.Application

/**
 * The app module's start-up hook, called once from SDKManager.initOnce: keeps the Application.
 */
object OptionItem {
    lateinit var application: Application

    fun init(application: Application) {
        this.application = application
    }
}
