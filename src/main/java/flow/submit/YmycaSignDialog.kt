/*
 * Runs the approval-signing flow for a cloud key service, obtaining a token first when none is
 * stored. startSign uses the session token when one exists and otherwise opens the password
 * dialog. Confirming that dialog exchanges the password for a token through getAuthorizationToken,
 * saves it with SessionStore, then calls requestSign. requestSign sends the approval text and
 * token to signData, and SignResultObserver passes the outcome to OnCallBack, reopening the
 * password dialog on status 2. Network calls subscribe on the IO scheduler and deliver results on
 * the main thread.
 */
package flow.submit

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.config7.ServiceFactory
import com.hf.iOffice.R
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.models.ymyca.YMYCaSignDataModel
import com.valdavo.m2.network.models.ymyca.YMYCaTokenModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import observer.ApiObserver
import rx.errors.ErrorResultMapper
import viewutil.ViewHelper
import app.store.SessionStore

class YmycaSignDialog {
    /**
     * Receives the final message and status; a status-0 token response arrives here as an empty
     * message with status 0.
     */
    interface OnCallBack {
        fun onResult(data:String,status:Int)
    }
    companion object DialogHelper {
         /**
          * Handles the signData response, holding the activity, approval text and callback so it
          * can restart the password step.
          */
         class SignResultObserver(
            private val activity: BaseActivity,
            private val approval: String,
            private val onCallBack: OnCallBack
        ) : ApiObserver<CustomOperationResult>(activity) {
            override fun onNext(data: CustomOperationResult) {
                // Any status other than 1 has its server message shown to the user.
                if (data.status != 1) {
                    activity.showMessage(data.message)
                }
                // Status 2 reopens the password dialog so a new token can be fetched and signing
                // retried with the same approval text.
                if(data.status==2) // 提示重新输入口令
                {
                    DialogHelper.showPasswordDialog(activity, approval, onCallBack)
                }
                // Runs for every status, including 2, so the caller is notified even while the
                // password dialog is open again.
                onCallBack.onResult(data.message,data.status)

            }
        }

        fun startSign(activity: BaseActivity, approvalText:String, onCallBack: OnCallBack) {
            // An empty approval text falls back to "同意", so the server never receives an empty
            // approval.
            val approval = if (approvalText.isEmpty()) "同意" else approvalText

            // A missing session and an empty token both become "", sending the user to the
            // password step.
            val token = SessionStore.findSession(activity)?.token ?: ""
            if (token.isEmpty()) {
                showPasswordDialog(activity,approval, onCallBack)
            } else {
                this.requestSign(activity, approval, token, onCallBack)
            }
        }

        fun showPasswordDialog(activity: BaseActivity,approval: String, onCallBack: OnCallBack) {
            val builder = AlertDialog.Builder(activity)
            // The views are looked up after show() because the dialog installs its layout when it
            // is first shown.
            val view = builder.setView(R.layout.dialog_ymyca_pwd).create()
            view?.show()
            view?.findViewById<TextView>(R.id.tvTitle)?.apply {
                text = "请输入网证通云密钥口令（区分大小写）"
            }
            val etCode = view?.findViewById<EditText?>(R.id.etCode)
            ToastHelper.showKeyboard(activity, etCode)
            view?.findViewById<TextView?>(R.id.tvCancel)?.setOnClickListener{
                onCancelClicked(activity, etCode, view!!, it)
            }
            view?.findViewById<TextView>(R.id.tvConfirm)?.apply {
                setOnClickListener {
                    onConfirmClicked(etCode!!, activity, view!!, onCallBack,approval, it)
                }
            }
        }

        /**
         * An empty password only shows a toast and leaves the dialog open; otherwise a loading
         * dialog appears, the keyboard is hidden and a token is requested.
         */
        private fun onConfirmClicked(
            etCode: EditText,
            activity: BaseActivity,

            view: AlertDialog,
            onCallBack: OnCallBack,
            approval: String,
            it: View
        ) {
            if(etCode.text.toString().isEmpty())
            {
                ToastHelper.showToast(activity,"请输入口令")
                return
            }
            activity.showDefaultLoadingDialog()
            ViewHelper.hideKeyboard(activity, etCode)
            ServiceFactory.getSalaryApi(activity)
                .getAuthorizationToken(etCode.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(ErrorResultMapper())
                .subscribe(object : ApiObserver<YMYCaTokenModel>(activity) {

                    override fun onNext(data: YMYCaTokenModel) {
                        // Status 0 means no token was issued: the loading dialog is closed, the
                        // message shown, and the caller gets ("", 0).
                        if(data.status== 0) {
                            activity.dismissLoadingDialog()
                            activity.showMessage(data.message)

                            onCallBack.onResult("",0)
                       }else

                        {
                            // The token is saved before signing, so later startSign calls skip the
                            // password dialog.
                            SessionStore.saveSession(activity,data.token)

                            requestSign(activity, approval, data.token, onCallBack)
                       }

                    }

                    override fun onComplete() {

                    }
                })

            // Runs right after subscribing, not when the response arrives; the token request
            // continues after the dialog closes.
            view.dismiss()
        }

        fun requestSign(
            activity: BaseActivity,
            approval: String,
            token: String,
            onCallBack: OnCallBack
        ) {
            ServiceFactory.getSalaryApi(activity)
                .signData(YMYCaSignDataModel(approval, token))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SignResultObserver(activity, approval, onCallBack))
        }
        private fun onCancelClicked(
            activity: BaseActivity,
            etCode: EditText?,
            view: AlertDialog,
            it: View?
        ) {

            // The keyboard is hidden before dismissing so it does not stay open over the activity.
            ViewHelper.hideKeyboard(activity, etCode!!)
            view?.dismiss()
        }
    }
}
