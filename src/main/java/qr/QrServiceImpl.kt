/*
 * Provides QR code services through ZXing: it encodes text into a square black-on-transparent
 * bitmap, overlays a downscaled resource icon at its centre, opens a camera capture screen after a
 * permission check, and decodes a code from an image file. createQrBitmapWithIcon builds on
 * createQrBitmap and needs it to succeed. The scan methods return nothing directly; the scanned
 * result comes back through the caller's activity-result handling under the given requestCode. The
 * class keeps no state between calls.
 */
package qr

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import androidx.fragment.app.Fragment
import com.acker.simplezxing.activity.CaptureActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.valdavo.m2.common.helper.PermissionHelper
import com.valdavo.m2.common.service.QrService
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.Hashtable

/**
 * ARouter registers this implementation under this path, so callers can look up the QrService
 * provider by path.
 */
@Route(path = "/qr/service")
class QrServiceImpl : QrService {
    /**
     * The router calls this when the provider is created; nothing is set up because every method
     * works only from its arguments.
     */
    override fun init(context: Context?) {

    }

    /**
     * 使用zxing生成二维码
     */
    override fun createQrBitmap(content: String, widthAndHeight: Int): Bitmap? {
        //生成二维码
        val hints = Hashtable<EncodeHintType, String>()
        // Makes the encoder write the text as UTF-8 bytes instead of using its default charset.
        hints[EncodeHintType.CHARACTER_SET] = "utf-8"

        try {
            val bitMatrix = MultiFormatWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                widthAndHeight,
                widthAndHeight,
                hints
            )
            // The array is sized from the returned matrix so indexing matches it; entries left at
            // 0 are transparent in ARGB_8888.
            val pixels = IntArray(bitMatrix.width * bitMatrix.height)
            for (y in 0 until bitMatrix.height) {
                for (x in 0 until bitMatrix.width) {
                    if (bitMatrix.get(x, y)) {
                        // Row-major index: with width 300, module (x=5, y=2) lands at 2*300+5 =
                        // 605. The value is opaque black.
                        pixels[y * bitMatrix.width + x] = -0x1000000
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(
                bitMatrix.width,
                bitMatrix.height,
                Bitmap.Config.ARGB_8888
            )
            bitmap.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    //二维码上加入一个icon
    override fun createQrBitmapWithIcon(
        context: Context,
        content: String, widthAndHeight: Int, imgId: Int
    ): Bitmap {
        // With !!, a failed encode throws a NullPointerException here instead of returning null.
        var zxingQrBitmap = createQrBitmap(content, widthAndHeight)!!
        val zxingQrBitmapWidth = zxingQrBitmap.width
        val zxingQrBitmapHeight = zxingQrBitmap.height

        val iconBitmap = BitmapFactory.decodeResource(context.resources, imgId)
        val iconWidth = iconBitmap.width
        val iconHeight = iconBitmap.height
        val newBtBitmap = Bitmap.createBitmap(
            zxingQrBitmapWidth,
            zxingQrBitmapHeight, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBtBitmap)
        canvas.drawBitmap(zxingQrBitmap, 0f, 0f, null)  //zxing的二维码
        canvas.save()


        // The ratio doubles until both icon sides fit within one fifth of the QR side, using
        // integer division. For example, with a 500 QR and a 300 icon: 300 > 100, then 150 > 100,
        // then 75 <= 100, so it stops at 4.
        var scaleRatio = 1.0f   //设置一个比例，图标不能大于二维码的五分之一
        while (iconWidth / scaleRatio > zxingQrBitmapWidth / 5 || iconHeight / scaleRatio > zxingQrBitmapHeight / 5) {
            scaleRatio *= 2
        }


        // Scaling about the centre keeps the icon centred. Drawn at x=100 with pivot 250 and scale
        // 1/4, it starts at 212.5 and spans 75, ending at 287.5.
        canvas.scale(1 / scaleRatio, 1 / scaleRatio, (zxingQrBitmapWidth / 2).toFloat(), (zxingQrBitmapHeight / 2).toFloat())

        canvas.drawBitmap(
            iconBitmap, ((zxingQrBitmapWidth - iconWidth) / 2).toFloat(),
            ((zxingQrBitmapHeight - iconHeight) / 2).toFloat(), null
        )


        canvas.restore()


        return newBtBitmap
    }

    override fun scanQrCode(context: Activity?, requestCode: Int) {
        context?.let {
            // If permission is refused, nothing starts and no result arrives for requestCode. A
            // null activity makes the whole call do nothing.
            PermissionHelper.requestCamera(it, true, object : PermissionHelper.PermissionCallback {
                override fun onResult(isAgree: Boolean) {
                    if (isAgree) {
                        val intent = Intent(it, CaptureActivity::class.java)
                        it.startActivityForResult(intent, requestCode)
                    }
                }
            })
        }

    }

    override fun scanQrCodeFromFragment(fragment: Fragment?, requestCode: Int) {
        fragment?.let {
            // Permission is asked through the host activity, but the capture screen starts from
            // the fragment, so its result returns to the fragment. requireActivity throws if the
            // fragment is detached.
            PermissionHelper.requestCamera(it.requireActivity(), true, object : PermissionHelper.PermissionCallback {
                override fun onResult(isAgree: Boolean) {
                    if (isAgree) {
                        val intent = Intent(it.requireContext(), CaptureActivity::class.java)
                        it.startActivityForResult(intent, requestCode)
                    }
                }
            })

        }
    }


    override fun decodeQrCode(path: String): String {
        // Nothing here is caught: an unreadable file or an image with no barcode makes the call
        // throw.
        val bitmap = BitmapFactory.decodeFile(path)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Each ARGB pixel is reduced to luminance, and HybridBinarizer thresholds it before the
        // reader tries every supported format, not only QR.
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text

    }
}
