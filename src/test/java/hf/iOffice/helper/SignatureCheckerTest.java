/*
 * Tests SignatureChecker against Robolectric's package manager. With no certificate set for the
 * package, the fixed fingerprint is refused. Once a certificate is put into the package info, the
 * checker accepts that certificate's colon-separated upper-case SHA-1 and still refuses the fixed
 * one.
 */
package hf.iOffice.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;

/** The APK signature check of log-in: the SHA-1 of the certificate the platform reports for the package against the expected one. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    /**
     * A fingerprint in the format the checker compares against; the package in neither test
     * reports a certificate with it.
     */
    private static final String EXPECTED = "29:36:59:F7:0C:70:EF:85:B5:67:6F:8C:99:3D:21:D0:1B:BD:B8:7F";

    @Test
    public void aPackageWithoutTheExpectedCertificateIsRefused() {
        Application app = RuntimeEnvironment.getApplication();

        assertFalse(new SignatureChecker(app, EXPECTED).isSignatureValid());
    }

    @Test
    public void theFingerprintIsTheColonSeparatedSha1OfTheReportedCertificate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] certificate = "some certificate bytes".getBytes("UTF-8");
        // The internal mutable PackageInfo lets the test set the signatures the platform reports
        // for this package.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(certificate)};
        StringBuilder sha1 = new StringBuilder();
        // Builds the expected form: each digest byte as two upper-case hex digits, joined by
        // colons, so bytes 0x0A and 0xFF give 0A:FF.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate)) {
            sha1.append(sha1.length() == 0 ? "" : ":").append(String.format("%02X", b));
        }

        assertTrue(new SignatureChecker(app, sha1.toString()).isSignatureValid());
        assertFalse(new SignatureChecker(app, EXPECTED).isSignatureValid());
    }
}
