/*
 * Starts a phone call, opens the SMS composer or opens an employee's chat from a contact screen.
 * Each action first increments that employee's contact counter through EmpInfo.contactCountAddUp,
 * even when the phone number is empty and nothing else happens. The call and SMS actions ask for
 * their runtime permission through RxPermissions and start the system intent only inside onNext
 * when it is granted. Denial, errors and completion are all ignored silently.
 */
package app.messaging

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.valdavo.m2.common.helper.StringUtils
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.db.sqlite.model.EmpInfo
import hf.iOffice.helper.Navigator
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.tbruyelle.rxpermissions2.RxPermissions

class ContactActionViewModel : ViewModel() {
    @SuppressLint("MissingPermission")
    fun callPhone(activity: Activity, empId: Int, phoneNumber: String, context: Context) {
        EmpInfo.contactCountAddUp(context, empId.toString())

        if (StringUtils.isNotEmpty(phoneNumber)) {
            try {
                // The catch only covers exceptions thrown while the permission request is built
                // and subscribed; it shows a toast asking the user to check the number.
                RxPermissions(activity)
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(object : Observer<Boolean> {
                            override fun onNext(granted: Boolean) {
                                if (granted) {
                                    // ACTION_CALL dials at once, without a confirmation screen,
                                    // which is why CALL_PHONE must be granted before this intent
                                    // is started.
                                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber"))
                                    activity.startActivity(intent)
                                }
                            }

                            override fun onComplete() {}

                            override fun onError(e: Throwable) {}

                            override fun onSubscribe(d: Disposable) {}
                        })
            } catch (e: Exception) {
                ToastHelper.showToast(activity, "拨号失败，请检测电话号码是否正确。")
            }
        }
    }

    fun sendSms(activity: Activity, empId: Int, phoneNumber: String) {
        EmpInfo.contactCountAddUp(activity, empId.toString())

        if (StringUtils.isNotEmpty(phoneNumber)) {
            RxPermissions(activity)
                    .request(Manifest.permission.SEND_SMS)
                    .subscribe(object : Observer<Boolean> {
                        override fun onNext(granted: Boolean) {
                            if (granted) {
                                val uri = Uri.parse("smsto:$phoneNumber")
                                val it = Intent(Intent.ACTION_SENDTO, uri)
                                // An empty sms_body opens the composer with the recipient filled
                                // in and no text.
                                it.putExtra("sms_body", "")
                                val packageManager = activity.packageManager
                                // Looking for a handler of the smsto: intent before launching
                                // shows a toast on devices with no SMS app, instead of letting
                                // startActivity throw.
                                val activities = packageManager.queryIntentActivities(it, 0)
                                if (activities.isEmpty()) {
                                    ToastHelper.showToast(activity, "未找到短信程序")
                                } else {
                                    activity.startActivity(it)
                                }
                            }
                        }

                        override fun onComplete() {}

                        override fun onError(e: Throwable) {}

                        override fun onSubscribe(d: Disposable) {}
                    })
        }
    }

    fun openEmployeeChat(empId: Int, context: Context) {
        EmpInfo.contactCountAddUp(context, empId.toString())

        // The chat opens by employee id alone; the context is used only for the counter.
        Navigator.openCompanyInfo(empId)
    }
}
