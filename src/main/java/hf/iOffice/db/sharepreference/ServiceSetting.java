/*
 * Keeps server-driven and client option values in one private preferences file and mirrors them
 * into public fields of a single shared instance. getInstance builds that instance once. Its
 * constructor loads most fields from the file, each with its own default for a missing key.
 * Callers change the fields directly, and save writes most of them back in one synchronous commit.
 * The static helpers read or write single keys in the same file by name without touching the
 * instance's fields, so values written through them reach the fields only when a new instance is
 * built. clearSomeWhenChangeService resets a fixed subset of keys asynchronously.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import hf.iOffice.OaApplication;

import javax.annotation.Nonnull;

public class ServiceSetting {
    /**
     * These seven keys have no field of their own except PRE_DJCOPYRIGHT, which the constructor
     * loads into djCopyRight. Within this class they appear only in clearSomeWhenChangeService,
     * which resets all seven. Other code reaches their values by passing the key to the static
     * accessors.
     */
    public final static String PRE_GETSERVICE = "isForegroundToGetService";
    public final static String PRE_GETTHIRDAPP = "isForegroundToGetThirdApp";
    public final static String PRE_SETTING_TIME = "SettingTime";
    public final static String PRE_DJCOPYRIGHT = "djCopyRight";
    public final static String PRE_FLOWMODE = "FlowMode";
    public final static String PRE_ADIMAGE = "adImage";
    public final static String PRE_ADIMAGETOURL = "adImageToUrls";

    /**
     * These two keys are not final. Assigning a new string here changes the key that both the
     * constructor and save use for the field, and values stored under the old key are no longer
     * read.
     */
    public static String PRE_ISSHOWCARMANAGE = "IsShowCarManage";
    public static String PRE_PUNCHTHECLOCKMODENANE = "PunchTheClockModeName";
    private static final String PRE_ISSHOWWATERMARK = "IsShowWaterMark";

    /**
     * This is the single file name used by the instance and by every static helper in this class,
     * so renaming it leaves all previously stored values unread.
     */
    private final static String PRE_NAME = "ServiceSettingPreferences";
    private final static String PRE_SYSTEM_NAME = "SystemName";
    /**
     * These key constants are instance fields, not static ones, so the static helpers cannot refer
     * to them by name; only the constructor and save use them.
     */
    private final String PRE_SHOW_CHANGE_PWD = "showChangePwd";
    private final String PRE_SHOW_CP_SCHEDULE_UPDATE = "cpSchUpdate";
    private final String PRE_SHOW_CP_SCHEDULE_INPUT = "cpSchInput";
    private final String PRE_NOTIFICATION_AT_LAST = "NotificationAtLast";
    private final String PRE_FLOW_ADD_UP = "flowAddUp";
    private final String PRE_MSG_ADD_UP = "msgAddUp";
    private final String PRE_EMP_ORDER_BY_CLIENT = "EmpOrderByClient";
    private final String PRE_EMP_ORDER_VALUE = "EmpOrderValue";
    private final String PRE_NOTIFICATION_ADD_UP = "NotificationAddUp";
    private final String PRE_NEWPORTAL_NAME_SWITCH = "NewPortalNameSwitch";
    private final String PRE_NOTIFICATION_DEFAULT_ALL_SWITCH = "NotificationDefaultAllSwitch";
    private final String PRE_EXIT_APP_DELETE_ATT_SWITCH = "ExitAppDeleteAttSwitch";
    private final String PRE_FLOW_TO_OFFICE_NAME = "FlowToOfficeNameSwitch";
    private final String PRE_SHOW_SCHEDULE_ON_SETTING = "ScheduleOnSetting";
    private final String PRE_GROUP = "pre_group";
    private final String PRE_SHOW_LEADER_SCHEDULE = "ShowLeaderSchedule";
    private final String PRE_ISALLOWCLIENTUPLOAD = "IsAllowClientUpload";
    /**
     * The constant's name does not match its key string; this key stores isShowTorveTor.
     */
    private final String PRE_ISSHOWJCCOIN = "IsShowTorveTor";
    private final String PRE_WORD_FRIST = "WordFristSwitch";
    private final String PRE_HIDE_SYSTEMMSG = "IsHideSystemMsgInMsgTagSwitch";
    private static final String PRE_SHOW_TEXTSIZE = "IsShowTextSize";
    private static final String PRE_UPLOAD_LIMIT_SIZE = "uploadLimitSize";
    private static final String PRE_IS_JINGE_ALLOW_USE_WpsPro = "isJinGeAllowUseWpsPro";
    private static final String PRE_CAN_FILE_UPLOAD_TYPE = "canFileUploadType";
    private static final String PRE_LIMIT_FILE_UPLOAD_TYPE = "limitFileUploadType";
    private static final String PRE_IS_MSG_CAN_ADD_APPROVE = "IsMsgCanAddApprove";
    private static final String PRE_MT_QR_IS_TIME_REFRESH = "MtQrIsTheTimeRefresh";
    private static final String PRE_FLOW_APPROVAL_AGAIN_CONFIRM = "FlowApprovalAgainConfirm";
    private static final String PRE_FLOW_ALIAS = "flowAlias";
    private static final String PRE_STYLE = "style";
    private static final String PRE_WATERMARK = "watermark";
    private static final String PRE_CHANGE_HISTORY = "ChangeHistory";
    private static final String PRE_ONLINEFILECANCOPYTEXT = "OnlineFileCanCopyText";
    private static final String PRE_ONLINEFILECANSHARE = "OnlineFileCanShare";

    /**
     * Public fields are the in-memory copy that callers read and change, and a change persists
     * only through save, or through setSystemName for the name. IsShowScheduleCost and
     * vipShopFunctionSwtich are neither loaded nor saved here, so they keep these initial values.
     */
    public String mSystemName = "";
    public boolean showChangePwd;
    public int cpSchUpdate;
    public int cpSchInput;
    public boolean IsShowScheduleCost = false;
    public boolean isNotificationAtLast;
    public boolean msgAddUp = true;
    public boolean flowAddUp = true;
    public boolean vipShopFunctionSwtich = false;
    /**
     * This field has no initializer, but the constructor falls back to true when the key is
     * absent.
     */
    public boolean empOrderByClient;
    public int empOrderValue;
    public boolean notificationAddUp = true;
    public boolean newportalNameSwitch = false;
    public boolean notificationDefaultAllSwitch, exitAppDeleteAttSwitch;
    public boolean flowToOfficeNameSwitch = false;
    public boolean scheduleOnSetting = false;
    public int group;
    public boolean showLeaderSchedule;
    public boolean isAllowClientUpload;
    public boolean isShowTorveTor;
    public boolean isShowCarManage; //是否显示专用车管理
    public String punchTheClockModeName = ""; // 移动掌通考勤考勤打卡名称
    public boolean wordFristSwitch = false; //是否在配置项里显示字顺
    public boolean isHideSystemMsgInMsgTag = false; //是否在短消息里隐藏系统消息
    public boolean isShowTextSize = false; //是否显示APP显示配置
    public int uploadLimitSize = 3; //上传文件限制大小,默认是3
    public boolean isJinGeAllowUseWpsPro = false; //金格是否允许使用WpsPro
    public  String canFileUploadType = ""; //允许上传文件类型
    public  String limitFileUploadType = ""; //限制上传文件类型
    public boolean isMsgCanAddApprove = false; //移动掌通审批消息是否可执行审批操作,默认否
    public boolean mtQrIsTheTimeRefresh = true; //名片二维码是否定时刷新,默认是

    public boolean flowApprovalAgainConfirm = false; //流程审批经二次确认

    public String flowAlias = ""; //流程别名
    
    /**
     * IsShowWaterMark, djCopyRight, onlineFileCanCopyText and onlineFileCanShare are loaded by the
     * constructor but not written by save, so changing them in memory leaves the stored value as
     * it was.
     */
    public boolean IsShowWaterMark = false; //是否显示电子水印
	
    public int changeHistory; //修订
    public String djCopyRight;
	/**
	 * This field and onlineFileCanShare fall back to true in the constructor, even though their
	 * field initializers are false.
	 */
	public boolean onlineFileCanCopyText;
    public boolean onlineFileCanShare;

    public int style = 2; //项目风格
    public String waterMark = ""; //水印

    /**
     * Holds the lazily created shared instance, which keeps the Context passed when it was first
     * created.
     */
    private static ServiceSetting mServiceSetting = null;
    private SharedPreferences preferences;
    private final Context mContext;

    /**
     * When a key is absent, the default passed to each get call decides the value, not the field
     * initializer. For example, empOrderByClient becomes true although the field starts false.
     */
    private ServiceSetting(Context context) {
        this.mContext = context;
        preferences = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        showChangePwd = preferences.getBoolean(PRE_SHOW_CHANGE_PWD, false);
        cpSchUpdate = preferences.getInt(PRE_SHOW_CP_SCHEDULE_UPDATE, 0);
        cpSchInput = preferences.getInt(PRE_SHOW_CP_SCHEDULE_INPUT, 0);
        mSystemName = preferences.getString(PRE_SYSTEM_NAME, "");
        isNotificationAtLast = preferences.getBoolean(PRE_NOTIFICATION_AT_LAST, false);
        flowAddUp = preferences.getBoolean(PRE_FLOW_ADD_UP, true);
        msgAddUp = preferences.getBoolean(PRE_MSG_ADD_UP, true);
        empOrderByClient = preferences.getBoolean(PRE_EMP_ORDER_BY_CLIENT, true);
        empOrderValue = preferences.getInt(PRE_EMP_ORDER_VALUE, 0);
        notificationAddUp = preferences.getBoolean(PRE_NOTIFICATION_ADD_UP, true);
        newportalNameSwitch = preferences.getBoolean(PRE_NEWPORTAL_NAME_SWITCH, false);
        notificationDefaultAllSwitch = preferences.getBoolean(PRE_NOTIFICATION_DEFAULT_ALL_SWITCH, false);
        exitAppDeleteAttSwitch = preferences.getBoolean(PRE_EXIT_APP_DELETE_ATT_SWITCH, false);
        flowToOfficeNameSwitch = preferences.getBoolean(PRE_FLOW_TO_OFFICE_NAME, false);
        scheduleOnSetting = preferences.getBoolean(PRE_SHOW_SCHEDULE_ON_SETTING, false);
        group = preferences.getInt(PRE_GROUP, 0);
        showLeaderSchedule = preferences.getBoolean(PRE_SHOW_LEADER_SCHEDULE, false);
        isAllowClientUpload = preferences.getBoolean(PRE_ISALLOWCLIENTUPLOAD, false);
        isShowTorveTor = preferences.getBoolean(PRE_ISSHOWJCCOIN, false);
        isShowCarManage = preferences.getBoolean(PRE_ISSHOWCARMANAGE, false);
        punchTheClockModeName = preferences.getString(PRE_PUNCHTHECLOCKMODENANE,"");
        wordFristSwitch = preferences.getBoolean(PRE_WORD_FRIST,false);
        isHideSystemMsgInMsgTag = preferences.getBoolean(PRE_HIDE_SYSTEMMSG, false);
        isShowTextSize = preferences.getBoolean(PRE_SHOW_TEXTSIZE, false);
        uploadLimitSize = preferences.getInt(PRE_UPLOAD_LIMIT_SIZE, 3);
        isJinGeAllowUseWpsPro = preferences.getBoolean(PRE_IS_JINGE_ALLOW_USE_WpsPro, false);
        canFileUploadType = preferences.getString(PRE_CAN_FILE_UPLOAD_TYPE,"");
        limitFileUploadType = preferences.getString(PRE_LIMIT_FILE_UPLOAD_TYPE,"");
        isMsgCanAddApprove = preferences.getBoolean(PRE_IS_MSG_CAN_ADD_APPROVE, false);
        mtQrIsTheTimeRefresh = preferences.getBoolean(PRE_MT_QR_IS_TIME_REFRESH, true);
        flowApprovalAgainConfirm = preferences.getBoolean(PRE_FLOW_APPROVAL_AGAIN_CONFIRM, false);
        flowAlias = preferences.getString(PRE_FLOW_ALIAS,"");
        IsShowWaterMark = preferences.getBoolean(PRE_ISSHOWWATERMARK, false);

        // An empty stored name is replaced by the built-in default only in memory; the file is not
        // written until save or setSystemName runs.
        if (mSystemName.equals("")) {
            mSystemName = "iOffice移动办公系统";
        }
        style = preferences.getInt(PRE_STYLE, 2);
        waterMark = preferences.getString(PRE_WATERMARK,"");
        changeHistory = preferences.getInt(PRE_CHANGE_HISTORY, 0);
        djCopyRight =  preferences.getString(PRE_DJCOPYRIGHT, "");
		onlineFileCanCopyText = preferences.getBoolean(PRE_ONLINEFILECANCOPYTEXT, true);
        onlineFileCanShare = preferences.getBoolean(PRE_ONLINEFILECANSHARE, true);
    }

    /**
     * Resets a fixed set of keys directly in the file using apply, so the write finishes
     * asynchronously. The shared instance's fields are left as loaded. For keys that save also
     * writes, such as isShowTextSize or the two upload-type strings, a later save puts the
     * in-memory values back over the reset ones.
     */
    public static void clearSomeWhenChangeService(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(PRE_GETSERVICE,false);
        editor.putBoolean(PRE_GETTHIRDAPP,false);
        editor.putString(PRE_SETTING_TIME,"");
        editor.putString(PRE_DJCOPYRIGHT, "");
        editor.putString(PRE_FLOWMODE, "");
        editor.putString(PRE_ADIMAGE, "");
        editor.putString(PRE_ADIMAGETOURL, "");
        editor.putBoolean(PRE_SHOW_TEXTSIZE, false);
        editor.putBoolean(PRE_IS_JINGE_ALLOW_USE_WpsPro, false);
        editor.putString(PRE_CAN_FILE_UPLOAD_TYPE, "");
        editor.putString(PRE_LIMIT_FILE_UPLOAD_TYPE, "");
        // This is the only key in the group reset to true, which is the same default the
        // constructor uses.
        editor.putBoolean(PRE_MT_QR_IS_TIME_REFRESH, true);
        editor.putBoolean(PRE_FLOW_APPROVAL_AGAIN_CONFIRM, false);
        editor.apply();
    }

    /**
     * Reads any boolean key straight from the file on each call, bypassing the instance fields. It
     * therefore sees values written by the static setters and by clearSomeWhenChangeService.
     */
    public static boolean getBooleanShared(Context context, String key,
                                           boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * Creates the instance on the first call only. Later calls ignore their context argument and
     * return the same object, whose fields hold what was loaded then or changed in memory since.
     */
    public static ServiceSetting getInstance(Context context) {
        if (mServiceSetting == null) {
            mServiceSetting = new ServiceSetting(context);
        }
        return mServiceSetting;
    }

    /**
     * String counterpart of getBooleanShared; it returns defaultValue when the key is absent.
     */
    public static String getStringShared(Context context, String key,
                                         String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * Unlike the constructor, this persists the default: a missing or empty name is written back
     * with apply before it is returned, so later reads find it already stored.
     */
    public static String getSystemName(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        String name = preferences.getString(PRE_SYSTEM_NAME, "");
        if (name.equals("")) {
            name = "iOffice移动办公系统";
            Editor editor = preferences.edit();
            editor.putString(PRE_SYSTEM_NAME, name);
            editor.apply();
        }
        return name;

    }

    /**
     * Writes one boolean key asynchronously. If the key also backs an instance field, that field
     * keeps its old value, and a later save writes the field's value over this one.
     */
    public static void setBooleanShared(Context context, String key,
                                        boolean value) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * String counterpart of setBooleanShared, with the same effect on keys that back instance
     * fields.
     */
    public static void setStringShared(Context context, String key,
                                       String value) {
        SharedPreferences sp = context.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getCpSchInput() {
        return cpSchInput;
    }

    public int getCpSchUpdate() {
        return cpSchUpdate;
    }

    @Nonnull
    public OaApplication.OAGroup getGroup() {
        // Maps the stored code to a group: 1 gives HiOffice and 2 gives NiOffice. Anything else,
        // including the default 0 or an unknown 5, falls to iOffice, so the result is never null.
        switch (group) {
            case 1:
                return OaApplication.OAGroup.HiOffice;
            case 2:
                return OaApplication.OAGroup.NiOffice;
            default:
                return OaApplication.OAGroup.iOffice;

        }
    }

    /**
     * Writes the saved fields in one batch with commit, which blocks the caller until the write
     * finishes. An empty name is replaced by the built-in default first, both in the field and in
     * the file.
     */
    public void save() {
        Editor editor = mContext.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE).edit();
        if (mSystemName.equals("")) {
            mSystemName = "iOffice移动办公系统";
        }
        editor.putString(PRE_SYSTEM_NAME, mSystemName);
        editor.putBoolean(PRE_SHOW_CHANGE_PWD, showChangePwd);
        editor.putInt(PRE_SHOW_CP_SCHEDULE_UPDATE, cpSchUpdate);
        editor.putInt(PRE_SHOW_CP_SCHEDULE_INPUT, cpSchInput);
        editor.putBoolean(PRE_NOTIFICATION_AT_LAST, isNotificationAtLast);
        editor.putBoolean(PRE_FLOW_ADD_UP, flowAddUp);
        editor.putBoolean(PRE_MSG_ADD_UP, msgAddUp);
        editor.putBoolean(PRE_EMP_ORDER_BY_CLIENT, empOrderByClient);
        editor.putInt(PRE_EMP_ORDER_VALUE, empOrderValue);
        editor.putBoolean(PRE_NOTIFICATION_ADD_UP, notificationAddUp);
        editor.putBoolean(PRE_NEWPORTAL_NAME_SWITCH, newportalNameSwitch);
        editor.putBoolean(PRE_NOTIFICATION_DEFAULT_ALL_SWITCH, notificationDefaultAllSwitch);
        editor.putBoolean(PRE_EXIT_APP_DELETE_ATT_SWITCH, exitAppDeleteAttSwitch);
        editor.putBoolean(PRE_FLOW_TO_OFFICE_NAME, flowToOfficeNameSwitch);
        editor.putBoolean(PRE_SHOW_SCHEDULE_ON_SETTING, scheduleOnSetting);
        editor.putInt(PRE_GROUP, group);
        editor.putBoolean(PRE_SHOW_LEADER_SCHEDULE, showLeaderSchedule);
        editor.putBoolean(PRE_ISALLOWCLIENTUPLOAD, isAllowClientUpload);
        editor.putBoolean(PRE_ISSHOWJCCOIN, isShowTorveTor);
        editor.putBoolean(PRE_ISSHOWCARMANAGE, isShowCarManage);
        editor.putString(PRE_PUNCHTHECLOCKMODENANE, punchTheClockModeName);
        editor.putBoolean(PRE_WORD_FRIST, wordFristSwitch);
        editor.putBoolean(PRE_HIDE_SYSTEMMSG, isHideSystemMsgInMsgTag);
        editor.putBoolean(PRE_SHOW_TEXTSIZE, isShowTextSize);
        editor.putInt(PRE_UPLOAD_LIMIT_SIZE, uploadLimitSize);
        editor.putBoolean(PRE_IS_JINGE_ALLOW_USE_WpsPro, isJinGeAllowUseWpsPro);
        editor.putString(PRE_CAN_FILE_UPLOAD_TYPE, canFileUploadType);
        editor.putString(PRE_LIMIT_FILE_UPLOAD_TYPE, limitFileUploadType);
        editor.putBoolean(PRE_IS_MSG_CAN_ADD_APPROVE, isMsgCanAddApprove);
        editor.putBoolean(PRE_MT_QR_IS_TIME_REFRESH, mtQrIsTheTimeRefresh);
        editor.putBoolean(PRE_FLOW_APPROVAL_AGAIN_CONFIRM, flowApprovalAgainConfirm);
        editor.putString(PRE_FLOW_ALIAS, flowAlias);
        editor.putInt(PRE_STYLE, style);
        editor.putString(PRE_WATERMARK,waterMark);
        editor.putInt(PRE_CHANGE_HISTORY,changeHistory);
        editor.commit();
    }

    /**
     * Updates the field and stores the name with apply. Unlike save, this stores an empty name as
     * given; the constructor and getSystemName substitute the default when they next read it.
     */
    public void setSystemName(String name) {
        this.mSystemName = name;
        SharedPreferences preferences = mContext.getSharedPreferences(PRE_NAME,
                Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(PRE_SYSTEM_NAME, name);
        editor.apply();
    }
}
