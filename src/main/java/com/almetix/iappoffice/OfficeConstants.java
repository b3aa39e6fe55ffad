/*
 * Shared compile-time constants for the office and revision packages: numeric request, state,
 * mode, level and error codes, Chinese user-facing messages, broadcast action strings and
 * intent-extra keys. Interface fields are implicitly public static final. These primitive and
 * String values are inlined into the classes that use them, so changing one means recompiling
 * those callers too.
 */
package com.almetix.iappoffice;

public  interface OfficeConstants {

    int CODE_DOWNLOAD_9 = 9;
    int CODE_UPLOAD_10 = 10;
    int CODE_SAVE_11 = 11;
    int CODE_CLOSE_12 = 12;
    String MSG_DOWNLOAD_FAILED = "下载失败";
    String MSG_UPLOAD_FAILED = "上传失败";
    String MSG_DOWNLOAD_SUCCESS = "下载成功";
    String MSG_UPLOAD_SUCCESS = "上传成功";
    /**
     * RESULT_OK, MODE_NONE, LEVEL_ZERO, FLAG_FALSE and INDEX_0 all equal 0, so a raw 0 cannot show
     * which group it came from; compare only against the constant of the group in use.
     */
    int RESULT_OK = 0;
    int STATE_CLOSED = 3;
    int STATE_OPEN = 2;
    int STATE_ACTIVE = 1;
    int MODE_NONE = 0;
    int MODE_SINGLE = 1;
    int MODE_MULTI = 2;
    /**
     * Broadcast actions match by exact string, so these must equal what the other packages send,
     * character for character. Only the com.almetix.iappoffice actions are defined by this
     * package.
     */
    String ACTION_BACK_KEY_DOWN = "com.kingsoft.back.key.down";
    String ACTION_HOME_KEY_DOWN = "com.kingsoft.home.key.down";
    String ACTION_FILE_SAVE = "cn.wps.moffice.file.save";
    String ACTION_FILE_CLOSE = "cn.wps.moffice.file.close";
    String ACTION_AFTER_SAVED = "cn.wps.moffice.broadcast.AfterSaved";

    String ACTION_FULL_SIGNATURE_SAVE = "com.almetix.iappoffice.fullsignature.save";

    String ACTION_BACK="com.almetix.iappoffice.back";
    String ACTION_HOME="com.almetix.iappoffice.home";
    String ACTION_SAVE = "com.almetix.iappoffice.save";
    String ACTION_CLOSE = "com.almetix.iappoffice.close";

    // 相关常量定义
    String MSG_TRIAL_EXPIRED = "试用期已过";
    int LEVEL_ZERO = 0;
    String MSG_TRIAL_TIME_INVALID = "试用期时间无效";
    int LEVEL_ONE = 1;
    String MSG_NETWORK_TIME_INVALID = "网络错误和时间无效";
    /**
     * The standard Base64 alphabet: a character's index is its 6-bit value, so 'A' is 0, 'a' is
     * 26, '0' is 52 and '/' is 63.
     */
    String BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    String MSG_AFTER_REGISTER_TIME_INVALID = "注册时间无效后";
    int FLAG_FALSE = 0;
    String MSG_FILE_TIME_INVALID = "文件时间无效";
    int FLAG_TRUE = 1;
    String MSG_REGISTER_FAILED = "注册失败";
    int ERROR_COMPANY = 1000;
    String MSG_COMPANY_ERROR = "公司错误";
    int ERROR_NETWORK = 1001;
    String MSG_NETWORK_ERROR = "网络错误";
    int ERROR_AUTH_CODE_EMPTY = 1002;
    String MSG_AUTH_CODE_EMPTY = "授权码为空";
    int ERROR_CODE_2014 = 2014;
    String MSG_UNKNOWN_ERROR = "未知错误";
    /**
     * CODE_TWELVE equals CODE_CLOSE_12, so the two cannot both be case labels in one switch.
     */
    int CODE_TWELVE = 12;
    String MSG_NEED_TIME_AND_COMPANY = "需要获取有效时间和公司名称";

    String KEY_SIGN_IMG_PATH = "com.almetix.signimgpath";
    String MSG_NEED_COMPANY_NAME = "需要获取公司名称";
    int ERROR_CODE_2006 = 2006;
    String MSG_UNLIMITED_LICENSE = "无限许可";
    int ERROR_CODE_2007 = 2007;
    String MSG_REGISTER_NEED_REASON = "注册失败，需要原因";
    String ACTION_VISIBLE_IMG = "cn.kg.broadcast.visibleimg";
    String KEY_IMG_PATH = "com.almetix.imgpath";
    int VALUE_ONE = 1;
    int VALUE_MINUS_ONE = -1;

    int INDEX_0 = 0;
    int INDEX_1 = 1;
    int INDEX_2 = 2;
    int INDEX_3 = 3;
    int INDEX_4 = 4;
    int INDEX_5 = 5;
    int INDEX_6 = 6;
    int INDEX_7 = 7;
    int INDEX_8 = 8;
}
