package com.valdavo.m2.common.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that can be created on Android 5.0/5.1, whose WebView crashes when it is inflated with
 * the activity's context (resources of the app); there it gets a plain configuration context.
 */
open class LollipopSupportedWebView : WebView {

    constructor(context: Context) : super(fixContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(fixContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(fixContext(context), attrs, defStyleAttr)

    companion object {
        private fun fixContext(context: Context): Context {
            return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
