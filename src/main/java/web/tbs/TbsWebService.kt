/*
 * Registered under an ARouter path as the FilePreViewService, it configures the Tencent X5 web
 * kernel and the big-image viewer. clearCache sets TBS class-loader options. trimCache blocks
 * device identifier access, allows downloads without Wi-Fi and starts X5 initialization.
 * setCachePath builds BigImageViewer on an OkHttp disk cache, and getCacheSize returns the
 * installed TBS version. When that version is 0, a listener is attached that restarts failed
 * kernel downloads a bounded number of times.
 */
package web.tbs

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.valdavo.m2.common.service.FilePreViewService
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener
import com.github.piasy.biv.BigImageViewer
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.io.File
import kotlin.jvm.internal.Ref

@Route(path = "/widget/service")
class TbsWebService: FilePreViewService {
    override fun init(context: Context) {
    }

    override fun clearCache(context: Context) {
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true

        // The private class loader is requested only when no TBS install is in progress.
        if (!QbSdk.getTBSInstalling()) {
            map["use_private_classloader"] = true
        }
        // The settings are applied in one call, after the map is fully built.
        QbSdk.initTbsSettings(map)
    }

    override fun trimCache(context: Context) {
        // These identifier flags are set before initX5Environment so they hold during kernel
        // initialization.
        QbSdk.canGetAndroidId(false)
        QbSdk.canGetDeviceId(false)
        QbSdk.canGetSubscriberId(false)
        QbSdk.setDownloadWithoutWifi(true)
        initX5Environment(context)
    }

    override fun setCachePath(context: Context, path: String) {
        val builder = OkHttpClient.Builder()
            .cache(Cache(File(path), 100 * 1024 * 1024))
        BigImageViewer.initialize(GlideImageLoader.with(context, builder.build()))
    }

    override fun getCacheSize(context: Context): Int {
        return QbSdk.getTbsVersion(context)
    }

    private val serviceName: String = "TSWebViewService"

    private fun initX5Environment(context: Context) {
        var size = getCacheSize(context)
        // A version of 0 means no kernel is reported, so the SDK is reset and a download listener
        // is attached.
        if (size == 0) {
            QbSdk.reset(context)
            // Each call creates a new IntRef, so every listener counts its own retries from 0.
            QbSdk.setTbsListener(TbsDownloadListener(Ref.IntRef(), context, this))
        }
        QbSdk.initX5Environment(context, object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(b: Boolean) {
                "QbSdk onViewInitFinished -->加载内核是否成功:$b"
            }

            override fun onCoreInitFinished() {

            }
        })

    }

    class TbsDownloadListener(
        private var retry: Ref.IntRef,
        private val context: Context,
        private val service: TbsWebService
    ) : TbsListener {
        /**
         * Any finish code other than 100 counts as a failure, but no retry starts while a download
         * is still running.
         */
        override fun onDownloadFinish(i: Int) {
            // Restart the kernel download at most 5 times after a failed attempt
            if (i != 100 && !TbsDownloader.isDownloading()) {
                // element rises by one per retried failure, from 0 to 5. Once it reaches 5, later
                // failures are ignored.
                if (retry.element < 5) {
                    retry.element++
                    QbSdk.reset(context)
                    TbsDownloader.startDownload(context)
                }
            }
        }

        override fun onInstallFinish(i: Int) {
            "QbSdk onInstallFinish -->安装X5内核进度：$i"
        }

        override fun onDownloadProgress(i: Int) {
            "QbSdk onDownloadProgress -->下载X5内核进度：$i"
        }
    }
}
