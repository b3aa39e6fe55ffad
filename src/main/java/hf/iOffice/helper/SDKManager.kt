/*
 * Sets up the app's third-party components a single time per process through a lazily created
 * singleton. initOnce records the map and search privacy consent and configures the two image
 * loaders. It then opens the Realm default configuration, resolves optional ARouter services for
 * file preview, certificates and push, and registers lifecycle callbacks. All steps use the
 * OaApplication instance captured when the singleton is built. After a run that completes, the
 * initialized flag makes later calls do nothing.
 */
package hf.iOffice.helper

import app.constants.AppConstants
import app.download2.AuthHttpDownloader
import app.download2.OkHttpDownloader
import appmodule.OptionItem
import com.hf.iOffice.R
import com.valdavo.m2.common.service.FilePreViewService
import com.valdavo.m2.common.service.HebcaService
import com.valdavo.m2.common.service.PushNotificationInterface
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.nostra13.universalimageloader.core.assist.QueueProcessingType
import com.squareup.picasso.Picasso
import database.RealmMigration
import hf.iOffice.OaApplication
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
import io.realm.Realm
import io.realm.RealmConfiguration
import com.nostra13.universalimageloader.utils.L
import okhttp3.Cache
import okhttp3.OkHttpClient
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.ServiceSettings
import java.io.File

class SDKManager {

    companion object {
        /**
         * SYNCHRONIZED mode ensures only one SDKManager is created even if several threads call
         * getInstance2 at the same time.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SDKManager()
        }

        fun getInstance2(): SDKManager {
            return instanceLazy.value
        }
    }

    /**
     * This is read when the singleton is first constructed, so OaApplication.getInstance() must
     * already return the application by the first getInstance2 call.
     */
    private val app: OaApplication = OaApplication.getInstance()

    private fun initRealm() {
        Realm.init(app)
        // Realm.getDefaultInstance callers open iOfficeM2.realm at schema version 3 under this
        // configuration.
        val config = RealmConfiguration.Builder()
            .name("iOfficeM2.realm")
            .schemaVersion(3L)
            .migration(RealmMigration())
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.setDefaultConfiguration(config)
    }

    /**
     * 初始化文件预览组件临时文件存储路径
     */
    private fun initFilePreviewTempPath() {
        // navigation returns null when no FilePreViewService implementation is registered. The
        // safe call then skips setting the path.
        val viewService = ARouter
            .getInstance().navigation(FilePreViewService::class.java)
        viewService?.setCachePath(
            app,
            AppConstants.ATTACHMENT_TEMP_DIR,
        )
    }

    private fun initAppModule() {
        OptionItem.init(app)
    }

    /**
     * 数字证书初始化
     */
    private fun initHebca() {
        val hebcaService = ARouter
            .getInstance().navigation(HebcaService::class.java)
        hebcaService?.init()
    }

    /**
     * 用于加载网络图片
     */
    private fun initImageLoader() {
        // 5242880 bytes is 5 MiB for the memory cache. LIFO means the most recently queued image
        // requests load first.
        val config = ImageLoaderConfiguration.Builder(app)
            .threadPriority(3)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCache(LruMemoryCache(5242880))
            .memoryCacheSize(5242880)
            .diskCacheFileNameGenerator(Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .imageDownloader(AuthHttpDownloader(app))
            .build()
        ImageLoader.getInstance().init(config)

        // 关闭调试
        L.writeLogs(false)
    }

    /**
     * Picasso 图片加载(带磁盘缓存)
     */
    private fun initPicasso() {
        // 104857600 bytes gives a 100 MiB HTTP cache in the avatar cache directory. Picasso
        // downloads through this client.
        val okHttpClient = OkHttpClient.Builder()
            .cache(
                Cache(
                    File(AppConstants.AVATAR_CACHE_DIR), 104857600L
                )
            )
            .build()

        val picasso = Picasso.Builder(app)
            .downloader(OkHttpDownloader(app, okHttpClient))
            .build()

        // setSingletonInstance can only succeed once per process, which is one reason this path
        // must not run twice.
        Picasso.setSingletonInstance(picasso)
    }

    private fun initPlaceholder() {
    }

    /**
     * 初始化推送服务
     */
    private fun initPush() {
        val service = ARouter.getInstance().navigation(PushNotificationInterface::class.java)
        service?.registerPush(app, R.drawable.logo, "dtb")
    }

    private fun initFileViewer() {
        val servicePreview = ARouter.getInstance().navigation(FilePreViewService::class.java)
        servicePreview?.clearCache(app)
        servicePreview?.trimCache(app)
    }

    /**
     * This is set only after every step finishes. If a step throws, the next initOnce call runs
     * all steps again from the start.
     */
    private var initialized = false

    fun initOnce() {
        if (initialized) {
            return
        }
        // Privacy consent is recorded before any other setup step runs.
        AMapLocationClient.updatePrivacyShow(app, true, true)   // 高德定位与地图：用户已同意隐私条款
        AMapLocationClient.updatePrivacyAgree(app, true)
        ServiceSettings.updatePrivacyShow(app, true, true)  // 高德搜索
        ServiceSettings.updatePrivacyAgree(app, true)
        initImageLoader()   // UIL网络图片加载框架
        initPicasso()   // Picasso图片加载
        initPlaceholder()
        initRealm() // 数据库相关
        initFilePreviewTempPath()   //设置文件预览时文件的临时存储目录
        initHebca() // 初始化CA组件
        initAppModule()
        // This runs after initFilePreviewTempPath, so clearCache and trimCache act on a service
        // whose cache path has already been set.
        initFileViewer()
        initPush()  // 初始化推送
        app.registerLifecycleCallbacks()    //  注册生命周期监听器

        initialized =  true
    }
}
