/*
 * Builds Retrofit proxies for the app's API interfaces. createServiceWithUrl does the work, and
 * every other method funnels into it with an empty url, which selects the server address saved in
 * LoginSession. Each call builds a new OkHttp client, Gson instance and Retrofit, so nothing is
 * cached or shared between the returned services. Each getXxxApi method returns a proxy for the
 * interface named in its return type, whatever its own name suggests.
 */
package app.config7

import android.content.Context
import android.content.pm.ApplicationInfo
import api.AttachmentApi
import api.CarApplyApi
import api.WeldaLorApi
import api.AddressBookApi
import api.FlowAddUpApi
import api.FlowOpinionApi
import api.FolderDocApi
import api.ForumApi
import api.IfShowMessageApi
import api.MbmMeetingApi
import api.MbmpApi
import api.MeetingApi
import api.NotificationApi
import api.PortalApi
import api.PumchApi
import api.PunchApi
import api.PushNotificationApi
import api.ScheduleApi
import api.SettingApi
import api.WorkUnitDutyApi
import api.YMYCaApi
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import app.net.interceptor.AuthInterceptor
import app.session.LoginSession
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceFactory {

    /**
     * Passes an empty url so the base address comes from the login session; behaves the same as
     * createApi.
     */
    fun <S> createService(context: Context, serviceClass: Class<S>): S {
        return createServiceWithUrl<S>(context, serviceClass, "")
    }

    /**
     * Precondition: url, or the saved serverUrl when url is empty, must be a scheme-plus-host base
     * with no "/api" part, because "/api/" is appended below.
     */
    fun <S> createServiceWithUrl(context: Context, serviceClass: Class<S>, url: String)
            : S {

        val logging = HttpLoggingInterceptor()
        // The debuggable flag switches logging on for the build variant. Debuggable builds log
        // full request and response bodies; other builds log nothing.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        logging.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)

        // OkHttp runs application interceptors in the order added. Logging comes first, so it
        // records the request before AuthInterceptor sees it, and anything AuthInterceptor adds is
        // not shown in the log. Connect, write and read each time out after one minute.
        val httpClient = OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(AuthInterceptor(context))
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build()

        // 未指定地址时使用登录时保存的服务器地址
        val useUrl = if (url.isEmpty()) LoginSession.getInstance(context).serverUrl else url
        val apiUrl = "$useUrl/api/"
        // Dates are parsed with no zone part, so a value like "…T08:30:00" is read in the device's
        // default time zone. UPPER_CAMEL_CASE maps a Kotlin field such as userName to the JSON key
        // "UserName".
        val gson = GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE) // Json 字段首字母大写
                .create()

        // The RxJava2 adapter lets interface methods return RxJava 2 types such as Observable or
        // Single. The Gson converter turns request and response bodies into objects using the
        // settings above.
        return Retrofit.Builder().baseUrl(apiUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient)
            .build().create(serviceClass)
    }

    /**
     * 创建接口服务对象
     * @param apiClass 接口类
     */
    fun <T> createApi(context: Context, apiClass: Class<T>) : T{ return createServiceWithUrl(context, apiClass, "")}

    /**
     * Each getter below calls createApi, so each call builds a fresh client and proxy.
     */
    fun getUserApi(context: Context) : AttachmentApi { return createApi(context, AttachmentApi::class.java) }

    fun getOrderApi(context: Context) : CarApplyApi { return createApi(context, CarApplyApi::class.java) }

    fun getMessageApi(context: Context) : WeldaLorApi{ return createApi(context, WeldaLorApi::class.java) }

    fun getFileApi(context: Context) : AddressBookApi{ return createApi(context, AddressBookApi::class.java) }

    fun getDeviceApi(context: Context) : FlowAddUpApi{ return createApi(context, FlowAddUpApi::class.java) }

    fun getCalendarApi(context: Context) : FlowOpinionApi{ return createApi(context, FlowOpinionApi::class.java) }

    fun getTaskApi(context: Context) : FolderDocApi{ return createApi(context, FolderDocApi::class.java) }

    fun getNoticeApi(context: Context) : ForumApi{ return createApi(context, ForumApi::class.java) }

    fun getReportApi(context: Context) : IfShowMessageApi{ return createApi(context, IfShowMessageApi::class.java) }

    fun getApprovalApi(context: Context) : MbmMeetingApi{ return createApi(context, MbmMeetingApi::class.java) }

    fun getContactApi(context: Context) : MbmpApi{ return createApi(context, MbmpApi::class.java) }

    fun getAttendanceApi(context: Context) : MeetingApi{ return createApi(context, MeetingApi::class.java) }

    fun getProjectApi(context: Context) : NotificationApi{ return createApi(context, NotificationApi::class.java) }

    fun getDocumentApi(context: Context) : PortalApi{ return createApi(context, PortalApi::class.java) }

    fun getWorkflowApi(context: Context) : PumchApi{ return createApi(context, PumchApi::class.java) }

    fun getSettingApi(context: Context) : PunchApi{ return createApi(context, PunchApi::class.java) }

    fun getMeetingApi(context: Context) : PushNotificationApi{ return createApi(context, PushNotificationApi::class.java) }

    fun getCustomerApi(context: Context) : ScheduleApi{ return createApi(context, ScheduleApi::class.java) }

    fun getInventoryApi(context: Context) : SettingApi{ return createApi(context, SettingApi::class.java) }

    fun getVehicleApi(context: Context) : WorkUnitDutyApi{ return createApi(context, WorkUnitDutyApi::class.java) }

    fun getSalaryApi(context: Context) : YMYCaApi { return createApi(context, YMYCaApi::class.java) }
}
