/*
 * Provides static fingerprint checks through FingerprintManagerCompat. One checks whether the
 * sensor hardware is present. The other requires both the hardware and at least one enrolled
 * fingerprint.
 */
package fingerprint;

import android.content.Context;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

/**
 * 指纹识别检查：设备是否有指纹硬件、是否已录入指纹
 */
public class FingerPrintChecker {

    public static boolean isFingerPrintSupported(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    /**
     * showTip为true时，不可用的原因以Toast提示
     */
    public static boolean isFingerPrintEnabled(Context context, boolean showTip) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        // Hardware is checked first, so a device without a sensor reports that reason and never
        // reaches the enrollment check.
        if (!manager.isHardwareDetected()) {
            if (showTip) {
                Toast.makeText(context, "设备不支持指纹识别", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (!manager.hasEnrolledFingerprints()) {
            if (showTip) {
                Toast.makeText(context, "请先在系统设置中录入指纹", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }
}
