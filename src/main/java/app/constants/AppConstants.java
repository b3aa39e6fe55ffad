/*
 * Gathers app-wide constants: the display name and ids, paging and retry limits, server addresses,
 * storage directories, permission module keys, action strings, file extensions and activity
 * request codes. Literal strings and numbers are compile-time constants that get inlined into
 * callers, so changing one means recompiling those callers. The other fields are computed when the
 * class first initializes, which calls Utility.getDeviceKey(), reads external storage through
 * Environment and calls OaApplication.getInstance().getCacheDir(). The first read of a computed
 * field must therefore come after the application instance exists. Every *_DIR string ends in a
 * separator, and all but VERSION_CACHE_DIR are built on ROOT_DIR, so a file name can be appended
 * directly.
 */
package app.constants;

import android.os.Environment;

import hf.iOffice.OaApplication;
import hf.iOffice.helper.Utility;

import java.io.File;

/**
 * 应用常量。
 */
public class AppConstants {
    /**
     * 应用程序名称
     */
    public static final String APP_NAME = "iOffice\u79fb\u52a8\u529e\u516c\u7cfb\u7edf";

    /**
     * 应用 id
     */
    public static final String APP_ID = "HFMBOAM2";

    /**
     * Deprecated: it still compiles and keeps its value, but each use draws a compiler warning.
     */
    @Deprecated
    public static final String APP_CODE_NAME = "MobileOA";

    /**
     * 应用标识码
     */
    public static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * 设备码
     */
    public static final String DEVICE_KEY = Utility.getDeviceKey();

    /**
     * 设备默认客户端类型
     */
    public static final String DEFAULT_CLIENT_TYPE = "3";

    /**
     * Only the key text lives here; Java string equality is case-sensitive, so the spelling must
     * match exactly wherever the key is compared.
     */
    public static final String NOT_CHECK_AUTHENTICATION_CODE_KEY = "notCheckAuthenticationCode";

    /**
     * 默认分页条数
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * 最大分页条数
     */
    public static final int MAX_PAGE_SIZE = 20;

    /**
     * 单选模式
     */
    public static final int SINGLE_SELECT_MODE = 1;

    /**
     * 内容列表向服务端请求的重试次数。
     */
    public static final int RETRY_COUNT = 10;

    /**
     * 内容列表向服务端请求的重试间隔毫秒数。
     */
    public static final int RETRY_DELAY_MS = 1000;

    /**
     * 支持的Server名称
     */
    public static final String SERVER_HOST = "m.portal.example";

    /**
     * 网站根地址
     */
    public static final String SERVER_ROOT_URL = "http://vendor.example/";

    /**
     * 移动端地址
     */
    public static final String MOBILE_API_URL = "http://vendor.example/mobile/";

    /**
     * 通用的URL URI协议
     */
    public static final String SCHEME_HTTP = "http";

    /**
     * The default XML namespace that ASP.NET web services use when none is set. It is separate
     * from the MOBILE_API_URL text, which FilterCondition writes as its own namespace.
     */
    public static final String TEMPURI_NAMESPACE = "http://tempuri.org/";

    /**
     * SD卡目录
     */
    public static final String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * 根目录
     */
    public static final String ROOT_DIR = SD_CARD_ROOT + "/iOffice" + File.separator;

    /**
     * 版本缓存目录
     */
    public static final String VERSION_CACHE_DIR =
        OaApplication.getInstance().getCacheDir() + File.separator + "version" + File.separator;

    /**
     * 附件根目录
     */
    public static final String ATTACHMENT_DIR = ROOT_DIR + "ioFileAtt" + File.separator;

    /**
     * 附件临时目录
     */
    public static final String ATTACHMENT_TEMP_DIR = ROOT_DIR + "ioFileAttTemp/";

    /**
     * BBS相关附件目录
     */
    public static final String BBS_ATTACHMENT_DIR = ROOT_DIR + "ioFileAtt/bbs" + File.separator;

    /**
     * 发送附件目录
     */
    public static final String TEMP_ATTACHMENT_DIR = ROOT_DIR + "ioFileAtt/temp" + File.separator;

    /**
     * IM录音目录
     */
    public static final String IM_RECORD_DIR = ROOT_DIR + "ioFileAtt/im/record" + File.separator;

    /**
     * IM图片目录
     */
    public static final String IM_IMAGE_DIR = ROOT_DIR + "ioFileAtt/im/image" + File.separator;

    /**
     * IM视频目录
     */
    public static final String IM_VIDEO_DIR = ROOT_DIR + "ioFileAtt/im/video" + File.separator;

    /**
     * IM相关临时目录
     */
    public static final String IM_TEMP_DIR = ROOT_DIR + "ioFileAtt/im/temp" + File.separator;

    /**
     * 缓存目录
     */
    public static final String CACHE_DIR = ROOT_DIR + "cache" + File.separator;

    /**
     * 头像缓存目录
     */
    public static final String AVATAR_CACHE_DIR = CACHE_DIR + "avatar" + File.separator;

    /**
     * dianju相关目录
     */
    public static final String CALTEMEX_DIR = ROOT_DIR + "caltemex" + File.separator;

    /**
     * 异常日志目录
     */
    public static final String CRASH_DIR = ROOT_DIR + "crash" + File.separator;

    /**
     * 短信-录音目录
     */
    public static final String MSG_RECORD_DIR = ROOT_DIR + "ioFileAtt/msg/record" + File.separator;

    /**
     * 查房录音目录
     */
    public static final String DWR_VOICE_DIR = ROOT_DIR + "ioFileAtt/dwr/voice" + File.separator;

    /**
     * CP工作目录相关权限MODULE KEY
     */
    public static final String CP_WORK_ADD_UP_KEY = "cpWorkAddUp";

    /**
     * BPM权限MODULE KEY
     */
    public static final String BPM_KEY = "BPM";

    /**
     * DeanWardRound权限MODULE KEY
     */
    public static final String DEAN_WARD_ROUND_KEY = "ZenneVik";

    /**
     * 新工作权限模块Key
     */
    public static final String NEW_DOC_KEY = "newDoc";

    /**
     * 新工作转办MODULE KEY
     */
    public static final String NEW_DOC_TRANS_KEY = "newdoctrans";

    /**
     * 电子邮件权限MODULE KEY
     */
    public static final String EMAIL_KEY = "email";

    /**
     * 移动OA权限MODULE KEY
     */
    public static final String WM_KEY = "wm";

    /**
     * 移动OA公文权限MODULE KEY
     */
    public static final String WM_FLOW_DOC_KEY = "wmFlowDoc";

    /**
     * 移动OA代办公文权限KEY
     */
    public static final String FM_DOC_KEY = "fmDoc";

    /**
     * 移动OA聊天消息KEY
     */
    public static final String CHAT_MSG_KEY = "chatMsg";

    /**
     * 移动OA是否显示通知消息
     */
    public static final String IF_SHOW_MSG_KEY = "ifShowMsg";

    /**
     * 移动OA是否显示公告
     */
    public static final String IF_BORD_KEY = "dorraTec";

    /**
     * 移动OA是否显示论坛帖子图片
     */
    public static final String IF_FORUM_POSTS_PIC_KEY = "ifForumPostsPic";

    /**
     * 移动OA是否显示论坛帖子附件
     */
    public static final String IF_FORUM_POSTS_ATT_KEY = "ifForumPostsAtt";

    /**
     * 移动OA是否显示客户端员工头像
     */
    public static final String CLIENT_EMP_PIC_KEY = "clientEmpPic";

    /**
     * 移动OA是否显示客户端桌面
     */
    public static final String CLIENT_DESKTOP_KEY = "clientDesktop";

    /**
     * 新闻管理权限MODULE KEY
     */
    public static final String NEW_PORTAL_KEY = "newPortal";

    /**
     * “签批单”功能模块Key。
     */
    public static final String IF_OUT_DIR_KEY = "ifoutdir";

    /**
     * “任务回执”功能模块Key。
     */
    public static final String UDF_KEY = "udf";

    /**
     * “质监自定义”功能模块Key
     */
    public static final String QPUDF_KEY = "qpudf";

    /**
     * “电子地图”功能模块Key
     */
    public static final String MT_KEY = "mt";

    /**
     * These six module keys carry no description and are all-lowercase; compared with equals they
     * are case-sensitive, so they must be used exactly as spelled.
     */
    public static final String CAR_APPLY_USE_KEY = "carapplyuse";

    public static final String CAR_SERVICE_KEY = "carservice";

    public static final String FEE_LOAN_KEY = "feeloan";

    /**
     * The three keys from here on share the hrkq prefix and differ only in their last word.
     */
    public static final String HRKQ_OUT_KEY = "hrkqout";

    public static final String HRKQ_LATE_KEY = "hrkqlate";

    public static final String HRKQ_EVE_KEY = "hrkqeve";

    /**
     * 绑定权限的FLAG标识
     *
     */
    public static final boolean FLAG_OPTIONAL = false;
    /**
     * This is the only true flag. FLAG_OPTIONAL and FLAG_DISABLED are both false, so a boolean
     * holding either one cannot tell them apart.
     */
    public static final boolean FLAG_ENABLED = true;
    public static final boolean FLAG_DISABLED = false;

    /**
     * 前往考试页面刷新action
     */
    public final static String ACTION_EXAM_JOIN_REFRESH = "hf.iOffice.exam.join.refresh";

    /**
     * Like every ACTION_ string here, it only links a sender to a listener when both use identical
     * text. The prefixes in this group are not uniform (hf.iOffice. versus com.hf.iOffice.), so
     * none should be rebuilt from a shared prefix.
     */
    public final static String ACTION_NEW_DOC_REFRESH = "hf.iOffice.newDoc.Refresh";

    /**
     * 流程中心刷新
     */
    public final static String ACTION_FLOW_REFRESH = "hf.iOffice.flow.Refresh";

    /**
     * 新问卷调查刷新
     */
    public final static String ACTION_HRTR_QUESTION_REFRESH = "hf.iOffice.hrtrquestion.Refresh";

    /**
     * 电子邮件刷新
     */
    public final static String ACTION_EMAIL_REFRESH = "hf.iOffice.email.Refresh";

    /**
     * 日程刷新
     */
    public final static String ACTION_RELOAD_CALENDAR = "hf.iOffice.Schedule.ReloadCalendar";

    /**
     * 查房-录音文件加载失败
     */
    public final static String ACTION_DWR_FAIL_FILE = "hf.iOffice.ZenneVik.failFile";

    /**
     * 消息中心-同步系统消息
     */
    public static final String ACTION_UPDATE_SYS_MSG = "com.hf.iOffice.pn.updateSysMsg";

    /**
     * 清除PN缓存
     */
    public static final String ACTION_CLEAR_PN = "hf.iOffice.pn.clear";

    /**
     * 反馈下载失败
     */
    public static final String ACTION_DOWNLOAD_ERROR = "hf.iOffice.Service.DownloadError";

    /**
     * SearchQueryListener does not send this action; it posts SearchPageArgs on EventBus instead.
     */
    public static final String ACTION_SEARCH_TEXT_CHANGED = "hf.iOffice.Base.SearchTextChanged";

    /**
     * 文件提供者授权中心Key
     */
    public static final String FILE_PROVIDER_AUTHORITY = "com.hf.iOffice.filepPovider";

    /**
     * Extensions include their leading dot, so they append straight to a base name: "report" +
     * CERT_EXT gives "report.cr", and "report" + AUDIO_EXT gives "report.amr".
     */
    public static final String CERT_EXT = ".cr";

    //声音扩展名
    public static final String AUDIO_EXT = ".amr";

    //以下为请求Request Code定义
    //文件选择
    public static final int REQUEST_CODE_FILE_PICK = 1001;
    //调用摄像头拍照
    public static final int REQUEST_CODE_CAMERA = 1002;
    //打开本地图库
    public static final int REQUEST_CODE_GALLERY = 1003;
    //调用剪裁
    public static final int REQUEST_CODE_CROP = 1005;
    //调用扫描二维码
    public static final int REQUEST_CODE_SCAN = 1006;
    //调用扫描证件照
    public static final int REQUEST_CODE_SCAN_DOC = 1007;
    //调用选择联系人
    public static final int REQUEST_CODE_CONTACT = 1008;
    //编辑公文
    public static final int REQUEST_CODE_DOC_EDIT = 1009;
    //编辑电子签名
    public static final int REQUEST_CODE_SIGN = 1012;
    //视频录制
    public static final int REQUEST_CODE_VIDEO = 1013;
    //声音录制
    public static final int REQUEST_CODE_AUDIO = 1014;
    //附件浏览
    public static final int REQUEST_CODE_PREVIEW = 1015;
    //系统设置
    public static final int REQUEST_CODE_SETTINGS = 1016;
    //向系统申请权限
    public static final int REQUEST_CODE_PERMISSION = 1017;
    //监听附件下载完成
    public static final int REQUEST_CODE_ATTACH = 1018;
    //转发
    public static final int REQUEST_CODE_FORWARD = 1019;
    //回复
    public static final int REQUEST_CODE_REPLY = 1020;
    //编辑个人资料
    public static final int REQUEST_CODE_EDIT_PROFILE = 1021;

    //以下为WPS常量定义
    //WPS保存文件
    public static final String ACTION_WPS_SAVE = "cn.wps.moffice.file.save";
    //WPS关闭文件
    public static final String ACTION_WPS_CLOSE = "cn.wps.moffice.file.close";

    //以下为金格常量定义
    public static final String ACTION_ALMETIX_HOME = "com.almetix.iappoffice.home";
    //金格保存文件
    public static final String ACTION_ALMETIX_SAVE = "com.almetix.iappoffice.save";
    //金格关闭文件
    public static final String ACTION_ALMETIX_CLOSE = "com.almetix.iappoffice.close";
}
