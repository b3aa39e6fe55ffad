/*
 * Shows the pickup QR code for a store order. createIntent puts the order id into the intent,
 * buildQrContent turns that id into an encrypted string, and QrService, looked up through ARouter,
 * renders the string as a bitmap.
 */
package com.valdavo.m2.module.store.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.util3.CryptoUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.valdavo.m2.common.base.BaseActivity
import com.valdavo.m2.common.helper.ToastHelper
import com.valdavo.m2.common.service.QrService
import com.valdavo.m2.module.store.R
import android.widget.ImageView

/**
 * 类描述: 取货码
 */
class QrActivity : BaseActivity() {

    companion object {
        const val EXTRA_ORDER_ID = "OrderId"

        fun createIntent(context: Context, orderId: Int): Intent {
            return Intent(context, QrActivity::class.java).apply {
                putExtra(EXTRA_ORDER_ID, orderId)
            }
        }
    }

    private val orderId by lazy { intent.getIntExtra(EXTRA_ORDER_ID, 0) }

    /**
     * Embeds orderId in a fixed text and encrypts it with DES, using a key from string resources.
     * If encryption throws, the stack trace is printed and the unencrypted text is returned.
     */
    private fun buildQrContent(): String {
        var qrContent = "iOffice#store#order#$orderId"
        try {
            qrContent = CryptoUtils.encryptDes(qrContent, getString(R.string.qrDesKey))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return qrContent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_order_qr)

        supportActionBar?.run {
            setTitle("取货码")
        }

        // The code is drawn 250 dp wide, converted to pixels; if no QrService is found, the image
        // stays empty.
        val width = ToastHelper.dpToPx(250f, this)
        ARouter.getInstance().navigation(QrService::class.java)?.let {
            val bitmap = it.createQrBitmap(buildQrContent(), width)
            findViewById<ImageView>(R.id.ivQr).setImageBitmap(bitmap)
        }
    }
}
