/*
 * Checks the app's own signing certificates against one expected SHA-1 fingerprint.
 * isSignatureValid returns true as soon as any reported signature matches. It returns false when
 * none match, when none are reported or when the lookup throws.
 */
package hf.iOffice.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * 应用签名校验：系统为本应用包报告的签名证书的 SHA-1 指纹（冒号分隔的大写十六进制）与期望值比较
 */
public class SignatureChecker {
    private final Context context;
    private final String expectedSha1;

    public SignatureChecker(Context context, String expectedSha1) {
        this.context = context;
        this.expectedSha1 = expectedSha1;
    }

    public boolean isSignatureValid() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                // The comparison ignores case, so an expected value written in lower-case hex with
                // colons still matches.
                if (expectedSha1.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String sha1(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder sb = new StringBuilder();
        // A 20-byte SHA-1 digest gives 20 two-digit pairs joined by 19 colons, in the form
        // 0A:1B:….
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02X", digest[i]));
        }
        return sb.toString();
    }
}
