/*
 * Routes the text from a QR or barcode scan to the right screen or server action. A code made only
 * of digits is treated as an asset barcode once a server address is configured. Otherwise the text
 * is DES-decrypted and split on '#'. Its second and third parts choose between a flow memo, a UDF
 * form, a meeting sign-in, a car-use record or a store order. Text that fails decryption, parsing
 * or the pattern falls back to a web view when it is a URL, or to a plain result page. Sign-in and
 * inventory submission are SOAP calls whose callback classes show the outcome.
 */
package hf.iOffice.helper

import android.app.Activity
import app.util3.CryptoUtils
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import app.soap.callback.ApiClient
import app.soap.callback.SoapCallback
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.QrService
import com.valdavo.m2.network.models.common.CustomOperationResult
import com.valdavo.m2.network.webservice.model.SOAP_STATE
import hf.iOffice.db.sharepreference.LoginInfo
import hf.iOffice.module.lightapp.WebViewActivity
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject
import org.json.JSONTokener
import org.ksoap2.serialization.SoapObject
import com.alibaba.android.arouter.launcher.ARouter
import com.hf.iOffice.R

object ScanResultHandler {
    /**
     * Request code used when the scanner is reopened after a successful meeting sign-in.
     */
    private const val scanRequestCode = 0xF0F0
    const val scanResultKey: String = "SCAN_RESULT"

    fun handleScanResult(activity: Activity, resultCode: Int, data: Intent?) {
        var notHandled = false
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The asset-barcode branch is only checked when a server address is stored.
                // Without one, all-digit codes go through decryption like any other text.
                if (hasServerUrl(activity)) {
                    val content = data?.getStringExtra(scanResultKey) ?: ""
                    val p = Pattern.compile("[0-9]+")
                    val m = p.matcher(content)

                    // matches needs the whole string to be digits. "123456" passes, but "12a" and
                    // the empty string do not.
                    if (m.matches()) {
                        showAssetDialog(activity, data?.getStringExtra(scanResultKey) ?: "")
                        return
                    }
                }

                // Decryption, pattern and index errors, number parsing and JSON failures are all
                // caught here and turn into the notHandled fallback.
                try {
                    val dd =
                        CryptoUtils.decryptDes(data?.getStringExtra(scanResultKey) ?: "", activity.getString(R.string.qrDesKey))

                    // find searches for the pattern anywhere in the text, but the split below
                    // reads fields by fixed position counted from the start of dd.
                    val p = Pattern.compile("iOffice#[a-zA-Z]{1,}#[a-zA-Z]{1,}#[^\\s]{1,}")
                    val m = p.matcher(dd)
                    if (m.find()) {
                        // Splitting on '#' and dropping trailing empty fields turns
                        // "iOffice#mt#sign#12#0900" into [iOffice, mt, sign, 12, 0900].
                        val array = dd.split("#".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        // If the pattern matched but no listed pair fits, no branch runs and
                        // notHandled stays false, so nothing is shown.
                        if (("wmFlowDoc" == array[1]) && ("memo" == array[2])) {
                            // iOffice#wmFlowDoc#memo#291001
                            val loginInfo =
                                LoginInfo.getInstance(activity)

                            // parseInt throws on a non-numeric id. The exception is caught below
                            // and the text goes to the fallback.
                            val url =
                                loginInfo.getFlMemoInfoUrl(
                                    Integer.parseInt(
                                        array[3]
                                    )
                                )

                            ARouter.getInstance().build("/qr/result")
                                .withString("url", url)
                                .withInt("type", 0)
                                .navigation()
                        } else if (("udf" == array[1]) && ("check" == array[2])) {
                            //iOffice#udf#check#{"flowid":3,"docid":3}
                            val jsonObject = JSONTokener(
                                (array[3].lowercase(Locale.getDefault())),
                            ).nextValue() as JSONObject

                            // The JSON text was lowercased before parsing, so keys written as
                            // FlowId or DOCID still match "flowid" and "docid".
                            val flowId: Int = jsonObject.getInt("flowid")
                            val docId: Int = jsonObject.getInt("docid")

                            val udfUrl =
                                LoginInfo.getInstance(activity)
                                    .get09UdfUrl(flowId, docId, 0, "")

                            ARouter.getInstance()
                                .build("/qr/udf").withString("Url", udfUrl).navigation()

                        } else if ("mt" == array[1] && "sign" == array[2]) {
                            // Sign-in needs a fifth field. "iOffice#mt#sign#12" has no array[4],
                            // and the index error leads to the fallback.
                            signMt(activity, array[3], array[4])
                        } else if ("carApplyUse" == array[1] && "carUse" == array[2]) {
                            // 车辆申请使用
                            val vehicleUseId = array[3].toInt()
                            // toInt throws NumberFormatException on a non-numeric id, which is
                            // caught and leads to the fallback.
                            ARouter.getInstance()
                                .build("/carUse/index").withInt("id", vehicleUseId).navigation()
                        } else if ("store" == array[1] && "order" == array[2]) {
                            // 商城订单
                            val orderId = array[3].toInt()
                            ARouter.getInstance()
                                .build("/store/order").withInt("OrderId", orderId).navigation()
                        }

                    } else {
                        notHandled = true
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    notHandled = true
                }

                if (notHandled) {
                    val scanResult = data!!.getStringExtra(scanResultKey)

                    // URL-like text opens in WebViewActivity with an empty title. Other text goes
                    // to /qr/result as type 1 with the raw scan content. Type 0 is used only for
                    // the memo URL.
                    if (Utility.isUrl(scanResult)) {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("url", scanResult)
                        intent.putExtra("title", "")
                        activity.startActivity(intent)
                    } else {
                        ARouter.getInstance().build("/qr/result")
                            .withInt("type", 1)
                            .withString("content", scanResult)
                            .navigation()
                    }
                }
            }

            // On cancel, any text in the result extra is shown as a toast. Without data, nothing
            // happens.
            Activity.RESULT_CANCELED -> if (data != null) {
                Toast.makeText(
                    activity,
                    data.getStringExtra(scanResultKey), Toast.LENGTH_SHORT
                )
                    .show()
            }
        }
    }


    private fun hasServerUrl(activity: Activity): Boolean {
        val serverUrl =
            LoginInfo.getInstance(activity).getServerAddress()
        return !serverUrl.isNullOrEmpty()
    }

    // 签到
    private fun signMt(activity: Activity, mtId: String, sTime: String) {
        // MtSign receives MtId and STime as parallel name and value arrays. SignInCallback reads
        // MtSignResult.
        Utility.callWebService(
            activity,
            arrayOf("MtId", "STime"),
            arrayOf(mtId, sTime), "MtSign", SignInCallback("MtSign", activity)
        )
    }

    // 提交资产盘点
    private fun submitInventoryCode(activity: Activity, code: String) {
        // The dialog is created here but shown only in BdetyyHisCall.onStart.
        val loadingDialog =
            Utility.createProgressDialog(
                activity, false
            )

        ApiClient.request(
            activity,
            arrayOf("code"),
            arrayOf(code), "BdetyyHis", BdetyyHisCall(loadingDialog, "BdetyyHis", activity)
        )
    }

    /**
     * Reads the <prefix>Result property and shows its message. Status 0 reopens the scanner so the
     * next code can be scanned. A timeout or error gives no feedback.
     */
    private class SignInCallback(
        private val resultPrefix: String,
        private val activity: Activity
    ) : SoapCallback {
        override fun onTimeout() {
        }

        override fun onResponse(document: SoapObject) {
            // If the result property is missing, there is no toast and no rescan.
            if (document.hasProperty(resultPrefix + "Result")) {
                val result = document.getProperty(resultPrefix + "Result") as SoapObject
                val operationResult = CustomOperationResult(result)
                Toast.makeText(activity, operationResult.message, Toast.LENGTH_SHORT).show()

                // 重新扫码
                if (operationResult.status == 0) {
                    val service: QrService? = ARouter.getInstance().navigation(QrService::class.java)
                    service?.scanQrCode(activity, scanRequestCode)
                }
            }
        }

        override fun onStart() {
        }

        override fun onError(soapState: SOAP_STATE) {
        }

    }

    /**
     * Owns the progress dialog for the inventory call. It is shown on start and dismissed on
     * timeout, response and error alike.
     */
    private class BdetyyHisCall(
        private val dialog: ProgressDialog,
        private val resultPrefix: String,
        private val activity: Activity,
    ) : SoapCallback {
        override fun onTimeout() {
            dialog.dismiss()
        }

        override fun onResponse(rootDocument: SoapObject) {
            dialog.dismiss()

            // Unlike SignInCallback, this reads the result property without checking that it
            // exists first.
            val data =
                rootDocument.getProperty(resultPrefix + "Result") as SoapObject

            val operationResult = CustomOperationResult(data)
            ToastHelper.showToast(activity, operationResult.message)
        }

        override fun onStart() {
            dialog.show()
        }

        override fun onError(soapState: SOAP_STATE?) {
            dialog.dismiss()
            ToastHelper.showToast(activity, "服务器异常，请联系管理员")
        }
    }

    /**
     * 资产盘点
     */
    private fun showAssetDialog(activity: Activity, code: String) {
        // The positive button submits the code for asset inventory. The negative button shows it
        // as plain scan content, the same way as the unhandled fallback.
        AlertDialog.Builder(activity).setTitle("检测到是资产设备条形码，请选择")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton("进行资产盘点") { dialog, which ->
                openAssetInventory(
                    activity, code, dialog, which
                )
            }.setNegativeButton(
                "查看二维码信息"
            ) { dialog, which -> openQrResult(code, dialog, which) }.show()
    }


    private fun openAssetInventory(
        activity: Activity,
        code: String,
        dialog: DialogInterface?,
        which: Int,
    ) {
        submitInventoryCode(activity, code)
    }

    private fun openQrResult(code: String, dialog: DialogInterface?, which: Int) {
        ARouter.getInstance().build("/qr/result")
            .withInt("type", 1)
            .withString("content", code)
            .navigation()
    }

}
