/*
 * Stores per-device user preferences in a second private file behind one shared instance. Unlike
 * ServiceSetting, nothing is cached: each getter reads the file with its own default. Each setter
 * writes through a static editor, which getInstance replaces on every call, and then commits
 * synchronously. The text-size choice is stored as an int and is also used to apply one of four
 * themes to a Context.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import com.hf.iOffice.R;

public class Setting {
    public static final String PREFERENCE_NAME = "Setting";

    /**
     * The preferences handle and the editor are static and shared by all callers. The setters rely
     * on getInstance having created the editor.
     */
    private static Setting mSetting = null;
    private static SharedPreferences.Editor editor;
    private static SharedPreferences mSharedPreferences;

    private String PRE_FLOW_PROCESSING_STEPS_MODE = "FlowProcessingStepsMode";
    private String PRE_FORUM_DETAIL_ORDER = "ForumDetailListOrderMode";
    private String PRE_SWICH_PN = "SWICH_PN";
    private String PRE_COMMON_USE_COUNT = "CommonUseCount";
    private String PRE_IS_START_UPLOAD_CAR_LOCATE = "IsStartUploadCarLocate";
    private String PRE_TEXT_SIZE_STYLE = "textSizeStyle";
    private String PRE_PUSH_SWITCH = "pushSwitch";
    private String PRE_PUSH_DONT_DISTURB_SWITCH = "pushDontDisturbSwitch";
    private String PRE_PUSH_DONT_DISTURB_TIME = "pushDontDisturbTime";//保存的格式：00:00-00:00-08:00-12:00

    private String UMengPush_DeviceToken = "UMengPush_DeviceToken";

    private Setting(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call fixes the file handle from its context. Every call then opens a new editor,
     * dropping any uncommitted changes left on the previous one.
     */
    public static Setting getInstance(Context context) {
        if (mSetting == null) {
            mSetting = new Setting(context);
        }
        editor = mSharedPreferences.edit();
        return mSetting;
    }

    /**
     * 常用功能选显示个数
     */
    public int getCommonUseCount() {

        // Falls back to 10 when unset, the same value setCommonUseCount stores for a count of 0.
        return mSharedPreferences.getInt(PRE_COMMON_USE_COUNT, 10);
    }

    /**
     * 获取流程步骤批注模式
     */
    public boolean getFlowProcessingStepsMode() {
        return mSharedPreferences.getBoolean(PRE_FLOW_PROCESSING_STEPS_MODE, false);
    }

    /**
     * 获取论坛详细正序倒序模式
     */
    public boolean getForumDetailListOrderMode() {
        return mSharedPreferences.getBoolean(PRE_FORUM_DETAIL_ORDER, true);
    }

    public boolean getPushDontDisturbSwitch() {
        return mSharedPreferences.getBoolean(PRE_PUSH_DONT_DISTURB_SWITCH, false);
    }

    public String[] getPushDontDisturbTime() {
        // Splits the stored string on '-' into start and end times; the default yields four parts:
        // 23:00, 24:00, 00:00 and 07:00. A stored empty string yields a single empty part, so
        // callers that index four parts depend on the stored format being kept.
        String string = mSharedPreferences.getString(PRE_PUSH_DONT_DISTURB_TIME, "23:00-24:00-00:00-07:00");
        return string.split("-");
    }

    public boolean getPushSwitch() {
        return mSharedPreferences.getBoolean(PRE_PUSH_SWITCH, true);
    }

    public TextSizeType getTextSizeType() {
        // The stored int is used directly as an index into values(), which works only because each
        // constant's value equals its position. A stored value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException; when unset, the value is 1, which is Medium.
        int i = mSharedPreferences.getInt(PRE_TEXT_SIZE_STYLE, TextSizeType.TextSize_Theme_Medium.getValue());
        return TextSizeType.values()[i];
    }

    public String getUMengPushDeviceToken() {
        return mSharedPreferences.getString(UMengPush_DeviceToken, "");
    }

    /**
     * 获取当前推送开关设置
     */
    public boolean isOpenPNFunction() {
        return mSharedPreferences.getBoolean(PRE_SWICH_PN, true);
    }

    public boolean isStartUploadLocateTask() {
        return mSharedPreferences.getBoolean(PRE_IS_START_UPLOAD_CAR_LOCATE, false);
    }

    /**
     * Restores only the step-mode and push-switch keys; all other keys keep their values.
     */
    public void reset() {
        setFlowProcessingStepsMode(false);
        setPushSwitch(true);
    }

    /**
     * 常用功能选显示个数
     */
    public void setCommonUseCount(int count) {

        // A count of 0 is stored as the default 10, while negative counts are stored unchanged.
        if (count == 0) {
            count = 10;
        }

        editor.putInt(PRE_COMMON_USE_COUNT, count);
        editor.commit();
    }

    /**
     * 设置流程步骤批注的模式
     */
    public void setFlowProcessingStepsMode(Boolean value) {
        editor.putBoolean(PRE_FLOW_PROCESSING_STEPS_MODE, value);
        editor.commit();
    }

    /**
     * 设置论坛详细正序倒序模式
     */

    public void setForumDetailListOrderMode(Boolean value) {
        editor.putBoolean(PRE_FORUM_DETAIL_ORDER, value);
        editor.commit();
    }

    /**
     * 设置推送开关
     */
    public void setPNFunction(Boolean value) {
        editor.putBoolean(PRE_SWICH_PN, value);
        editor.commit();
    }

    public void setPushDontDisturbSwitch(boolean pushDontDisturbSwitch) {
        editor.putBoolean(PRE_PUSH_DONT_DISTURB_SWITCH, pushDontDisturbSwitch);
        editor.commit();
    }

    public void setPushDontDisturbTime(String times) {
        editor.putString(PRE_PUSH_DONT_DISTURB_TIME, times);
        editor.commit();
    }

    public void setPushSwitch(boolean pushSwitch) {
        editor.putBoolean(PRE_PUSH_SWITCH, pushSwitch);
        editor.commit();
    }

    /**
     * 设置字体大小主题
     */
    public void setTextSizeTheme(Context context) {
        // Each of the four sizes selects its matching theme. As usual on Android, the theme only
        // affects views the context inflates after this call.
        TextSizeType textSizeType = getTextSizeType();
        if (textSizeType == TextSizeType.TextSize_Theme_Small) {
            context.setTheme(R.style.Theme_Small);
        } else if (textSizeType == TextSizeType.TextSize_Theme_Medium) {
            context.setTheme(R.style.Theme_Medium);
        } else if (textSizeType == TextSizeType.TextSize_Theme_Large) {
            context.setTheme(R.style.Theme_Large);
        } else if (textSizeType == TextSizeType.TextSize_Theme_More_Large) {
            context.setTheme(R.style.Theme_More_Large);
        }
    }

    public void setTextSizeType(TextSizeType textSizeType) {
        // Uses a fresh editor instead of the shared one, so any pending edits on the shared editor
        // are not committed by this call.
        mSharedPreferences.edit().putInt(PRE_TEXT_SIZE_STYLE, textSizeType.getValue()).commit();
    }

    /**
     * 设置友盟推送 DeviceToken
     */
    public void setUMengPushDeviceToken(String DeviceToken) {
        editor.putString(UMengPush_DeviceToken, DeviceToken);
        editor.commit();
    }

    public enum TextSizeType {
        /**
         * Each value equals its declaration order, which getTextSizeType relies on when it indexes
         * values(). Reordering or renumbering the constants changes what already-stored settings
         * mean.
         */
        TextSize_Theme_Small(0), TextSize_Theme_Medium(1), TextSize_Theme_Large(2), TextSize_Theme_More_Large(3);
        public int mValue;

        TextSizeType(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }
    }
}
