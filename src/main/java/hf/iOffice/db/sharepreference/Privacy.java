/*
 * Reads and writes the privacy-agreement flag as an int in the privacyConfig preferences, with no
 * cached instance.
 */
package hf.iOffice.db.sharepreference;

import android.content.Context;

/**
 * 隐私协议是否同意
 */
public class Privacy {

    /**
     * Returns -1 when the flag has never been written, so callers can tell that case from any
     * value stored by setIsAgree.
     */
    public static int isAgree(Context context) {
        return context.getSharedPreferences("privacyConfig", Context.MODE_PRIVATE).getInt(
                "PrivacyIsAgree",-1);
    }

    public static void setIsAgree(Context context, int isAgree) {
         // apply writes asynchronously, but the new value is readable at once in this process.
         context.getSharedPreferences("privacyConfig", Context.MODE_PRIVATE).edit().putInt(
                 "PrivacyIsAgree",isAgree).apply();
    }
}
