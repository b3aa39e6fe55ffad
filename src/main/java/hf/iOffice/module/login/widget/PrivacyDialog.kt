/*
 * Asks the user to accept the privacy terms before continuing, and stores the answer through
 * Privacy. checkAgreed reads the stored value and either reports acceptance at once or runs
 * confirmAgreement. confirmAgreement shows the agreement dialog, and on refusal with
 * quitByDisagree set it shows a second quit dialog whose refusal ends the process. Both dialogs
 * use createMessageView for their body, filled by a builder that colours every bracketed terms
 * title and makes it clickable. Every path through confirmAgreement writes 1 or 0 to Privacy
 * before invoking the callback.
 */
package hf.iOffice.module.login.widget

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.hf.iOffice.R

import hf.iOffice.db.sharepreference.Privacy

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.system.exitProcess

/**
 * Takes an Activity because the dialogs, the text views and the colour lookups all need an
 * activity context.
 */
class PrivacyDialog(val context: Activity) {

    /**
     * Receives true once the terms are accepted and false on refusal; with quitByDisagree set, the
     * false call comes just before the process exits.
     */
    interface AgreeCallback {
        fun onAgreeResult(isAgree: Boolean)
    }

    /**
     * Only -1, 0 and 1 are handled; any other stored value returns without calling the callback.
     */
    fun checkAgreed(quitByDisagree: Boolean, callback: AgreeCallback) {
        // -1 and 0: ask again, 1: already agreed
        when (Privacy.isAgree(context)) {
            -1 -> confirmAgreement(quitByDisagree, callback)
            0 -> confirmAgreement(quitByDisagree, callback)
            1 -> callback.onAgreeResult(true)
        }
    }

    /**
     * 显示弹窗
     */
    fun confirmAgreement(quitByDisagree: Boolean, callback: AgreeCallback) {
        // The lambda runs from a dialog button handler, so the callback fires asynchronously,
        // after checkAgreed has already returned.
        showAgreementDialog { agree ->
            if (agree) {
                Privacy.setIsAgree(context, 1)
                callback.onAgreeResult(true)
            } else {
                if (quitByDisagree) {
                    // The quit dialog is posted 100 ms later on the main looper instead of being
                    // opened directly inside the first dialog's click handler.
                    Handler(Looper.getMainLooper()).postDelayed({
                        showQuitDialog { quitAgree ->
                            if (quitAgree) {
                                Privacy.setIsAgree(context, 1)
                                callback.onAgreeResult(true)
                            } else {
                                Privacy.setIsAgree(context, 0)
                                callback.onAgreeResult(false)
                                // The callback runs before exitProcess, so a listener still sees
                                // false, but it gets no later main-thread turn to act on it.
                                exitProcess(0)
                            }
                        }
                    }, 100)

                } else {
                    Privacy.setIsAgree(context, 0)
                    callback.onAgreeResult(false)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of its two buttons and
     * onResult is called exactly once.
     */
    fun showAgreementDialog(onResult: (Boolean) -> Unit) {
        val dialog = AlertDialog.Builder(context)
            .setTitle("隐私条款")
            .setView(createMessageView(buildAgreementMessage()))
            .setPositiveButton("同意") { _: DialogInterface, _: Int ->
                onResult(true)
            }
            .setNegativeButton("不同意") { _: DialogInterface, _: Int ->
                Privacy.setIsAgree(context, 0)
                onResult(false)
            }
            .setCancelable(false)
            .create()

        // The buttons exist only once the dialog is shown, so the grey colour for the refusing
        // button is applied in the show listener.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
        }
        dialog.show()
    }

    fun showQuitDialog(onResult: (Boolean) -> Unit) {
        val dialog = AlertDialog.Builder(context)
            .setTitle("隐私条款")
            .setView(
                createMessageView(
                    buildQuitMessage()
                )
            )
            .setPositiveButton("同意") { _: DialogInterface, _: Int ->
                onResult(true)
            }
            .setNegativeButton("不同意并退出") { _: DialogInterface, _: Int ->
                onResult(false)
            }
            .setCancelable(false)
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
        }
        dialog.show()
    }

    /**
     * This text contains the title once, so the pattern matches once and one colour span and one
     * clickable span are added over the bracketed title.
     */
    fun buildAgreementMessage(): CharSequence {
        val prefixText = "我们非常重视您的隐私，为保障您的隐私安全，请您在使用前务必仔细阅读《隐私条款》，您点击“同意”即视为您接受本条款，我们将按照相关法律法规来合法使用和保护您的个人信息。"
        val spannableStringBuilder = SpannableStringBuilder(prefixText)
        val pattern = Pattern.compile("《隐私条款》")
        val matcher: Matcher = pattern.matcher(spannableStringBuilder)
        // Each match gets new span instances, because calling setSpan again with the same span
        // object moves it to the new range instead of adding a second one.
        while (matcher.find()) {
            val startIndex: Int = matcher.start()
            val endIndex: Int = matcher.end()
            val clickableSpan: ClickableSpan = AgreementTermsSpan()
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            spannableStringBuilder.setSpan(
                foregroundColorSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    /**
     * This text contains the title twice, so the loop runs two times and both occurrences become
     * links backed by separate QuitTermsSpan objects.
     */
    fun buildQuitMessage(): CharSequence {
        val prefixText = "我们将严格按照《隐私条款》向您提供服务并保护您的个人信息，若您仍不同意《隐私条款》，将影响您正常使用我们的服务。"
        val spannableStringBuilder = SpannableStringBuilder(prefixText)
        val pattern = Pattern.compile("《隐私条款》")
        val matcher: Matcher = pattern.matcher(spannableStringBuilder)
        while (matcher.find()) {
            val startIndex: Int = matcher.start()
            val endIndex: Int = matcher.end()
            val clickableSpan: ClickableSpan = QuitTermsSpan()
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
            spannableStringBuilder.setSpan(
                foregroundColorSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableStringBuilder.setSpan(
                clickableSpan,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return spannableStringBuilder
    }

    fun createMessageView(message: CharSequence): TextView {
        val textView = TextView(context)
        // setPadding takes raw pixels, so the 60 px inset looks different on screens of different
        // density.
        textView.setPadding(60, 60, 60, 60)
        textView.textSize = 16f
        textView.setTextColor(Color.BLACK)
        // LinkMovementMethod is what sends taps to ClickableSpan.onClick; without it the titles
        // would be coloured but would not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(message)
        return textView
    }

    /**
     * Opens the terms page through the app's web view route, passing the page address as the "url"
     * extra.
     */
    class AgreementTermsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/app/widget/webView")
                .withString("url", "http://www.terms-site.example/newsinfo/1863022.html")
                .navigation()
        }

        /**
         * Does not call super, so the span neither applies the default link colour nor an
         * underline, and the ForegroundColorSpan alone sets the colour.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    /**
     * Behaves the same as AgreementTermsSpan, but is used only in the quit message.
     */
    class QuitTermsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            ARouter.getInstance().build("/app/widget/webView")
                .withString("url", "http://www.terms-site.example/newsinfo/1863022.html")
                .navigation()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

}
