/*
 * Stand-in for the cipher of DianJu's PDF/AIP SDK (here under app.cert) that seals the licence request the
 * signing view sends to DianJu's seal server. DianJu's key is not available here, so nothing is encrypted
 * or decrypted: both calls fail the way the SDK's own I/O does.
 */
package app.cert;

import java.io.IOException;

public class CryptoHelper {
    public String encrypt(byte[] data) throws IOException {
        throw new IOException("DianJu licence cipher not available");
    }

    public byte[] decrypt(String data) throws IOException {
        throw new IOException("DianJu licence cipher not available");
    }
}
