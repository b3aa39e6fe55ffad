/*
 * Gathers what a flow step needs and hands it to a FlowSubmitCallback. When isNeedPwd is set,
 * checkAndSubmit opens the fingerprint dialog if fingerprints are usable and the password dialog
 * otherwise. When it is not set, checkAndSubmit goes straight to confirmAndSubmit with empty
 * passwords. A successful fingerprint calls the callback directly, and repeated failures fall back
 * to the password dialog. confirmAndSubmit may add a yes/no dialog before submit encodes the
 * passwords and invokes the callback.
 */
package flow.submit

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util3.CryptoUtils
import com.hf.iOffice.R
import com.valdavo.m2.common.helper.ToastHelper
import fingerprint.FingerPrintChecker
import flowview.FlowSubmitCallback
import hf.iOffice.db.sharepreference.ServiceSetting
import hf.iOffice.module.flow.v2.model.FlowInfo
import hf.iOffice.widget.FingerPrintDialog.FingerPrintDialog
import java.util.Locale

/**
 * The checks before a flow is processed: the fingerprint or the password dialog (PwdType 0 签批密码,
 * 1 动态密码, 2 both) when the flow asks for one, otherwise the confirmation that the server's
 * FlowApprovalAgainConfirm asks for. The callback gets the password as lower-case MD5 and the
 * dynamic password DES-encrypted; after a fingerprint both are empty and needCheckPwd is false.
 */
object FlowSubmitDialogs {

    @JvmStatic
    fun checkAndSubmit(context: Context, flowInfo: FlowInfo, callback: FlowSubmitCallback) {
        if (flowInfo.isNeedPwd) {
            // showTip is false, so an unusable sensor leads silently to the password dialog
            // without a toast.
            if (FingerPrintChecker.isFingerPrintEnabled(context, false)) {
                showFingerPrintDialog(context, flowInfo, callback)
            } else {
                showPwdDialog(context, flowInfo, callback)
            }
        } else {
            confirmAndSubmit(context, flowInfo, "", "", true, callback)
        }
    }

    private fun showFingerPrintDialog(context: Context, flowInfo: FlowInfo, callback: FlowSubmitCallback) {
        FingerPrintDialog(context, object : FingerPrintDialog.FingerCallback {
            override fun getHintText(): String {
                return "请验证指纹，以通过流程处理"
            }

            override fun onFinish() {
                // This bypasses confirmAndSubmit and submit, so no confirmation dialog follows a
                // fingerprint.
                callback.onSubmit("", "", false)
            }

            override fun onFingerSet(msgView: TextView, pwdInput: EditText) {
                msgView.text = "请输入验证密码"
            }

            override fun onAuthError(msg: String, dialog: FingerPrintDialog) {
                ToastHelper.showToast(context, "你已多次验证指纹失败,请输入密码验证,或稍后重试")
                dialog.dismiss()
                // The fingerprint dialog is dismissed before the password dialog opens, so only
                // one is on screen.
                showPwdDialog(context, flowInfo, callback)
            }

            override fun verifyPassword(pwdInput: String, dialog: FingerPrintDialog): Int {
                return 0
            }
        }, FingerPrintDialog.FingerEnum.FingerUse).show()
    }

    private fun showPwdDialog(context: Context, flowInfo: FlowInfo, callback: FlowSubmitCallback) {
        // With a root and no attach flag, the layout is attached to the new LinearLayout and the
        // wrapper is returned; findViewById then searches inside it.
        val view = LayoutInflater.from(context).inflate(R.layout.pwd_identifying_and_dynamic, LinearLayout(context))
        val pwdInput = view.findViewById<EditText>(R.id.txtPwd)
        val dyPwdInput = view.findViewById<EditText>(R.id.txtDyPwd)
        val builder = AlertDialog.Builder(context)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setNegativeButton(R.string.cancle, null)
            .setPositiveButton(R.string.confirm) { _, _ ->
                confirmAndSubmit(context, flowInfo, pwdInput.text.toString(), dyPwdInput.text.toString(), true, callback)
            }
        // A pwdType other than 0, 1 or 2 leaves both fields at the layout's visibility and sets no
        // title.
        when (flowInfo.pwdType) {
            0 -> {
                pwdInput.visibility = View.VISIBLE
                pwdInput.hint = ""
                dyPwdInput.visibility = View.GONE
                builder.setTitle(R.string.pleaseInputIdentifyingPwd)
            }
            1 -> {
                pwdInput.visibility = View.GONE
                dyPwdInput.visibility = View.VISIBLE
                dyPwdInput.hint = ""
                builder.setTitle(R.string.pleaseInputDynamicPassword)
            }
            2 -> {
                pwdInput.visibility = View.VISIBLE
                dyPwdInput.visibility = View.VISIBLE
                builder.setTitle(R.string.pleaseInputIdentifyingPwdAndDynamicPassword)
            }
        }
        builder.setView(view).show()
    }

    private fun confirmAndSubmit(context: Context, flowInfo: FlowInfo, pwd: String, dyPwd: String,
                                 needCheckPwd: Boolean, callback: FlowSubmitCallback) {
        // Confirmation is asked only when pwd is empty, the setting is on, and bjcaOpenId equals
        // "" (a null id skips it); for example, pwdType 1 with only a dynamic password typed still
        // has pwd == "" and is confirmed.
        if (pwd == "" && ServiceSetting.getInstance(context).flowApprovalAgainConfirm && flowInfo.bjcaOpenId == "") {
            AlertDialog.Builder(context)
                .setMessage("请确认是否提交流程处理！")
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.confirm) { _, _ -> submit(pwd, dyPwd, needCheckPwd, callback) }
                .show()
        } else {
            submit(pwd, dyPwd, needCheckPwd, callback)
        }
    }

    private fun submit(pwd: String, dyPwd: String, needCheckPwd: Boolean, callback: FlowSubmitCallback) {
        var password = pwd
        var dynamicPwd = dyPwd
        if (needCheckPwd) {
            try {
                // This runs even when dyPwd is empty, so the callback then gets the encrypted form
                // of an empty string.
                dynamicPwd = CryptoUtils.encryptDes(dyPwd, "YOUR_DES_KEY")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (password != "") {
                // The digest is lower-cased and every "-" is removed; an empty password stays
                // empty.
                password = CryptoUtils.md5Dashed(password).lowercase(Locale.getDefault()).replace("-", "")
            }
        } else {
            password = ""
            dynamicPwd = ""
        }
        callback.onSubmit(password, dynamicPwd, needCheckPwd)
    }
}
