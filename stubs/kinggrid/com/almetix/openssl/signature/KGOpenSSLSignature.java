/*
 * Stand-in for KingGrid's OpenSSL signature helper (renamed com.almetix.openssl.signature in this tree),
 * written for this project (no registry here serves it; it wraps a native library built for phones only).
 * GetPKCS7Sign signs data with the key in a KingGrid key container file. That file format is KingGrid's own
 * and cannot be read here, so no signature is made: it returns an empty string, as the SDK does when it
 * cannot open the container.
 */
package com.almetix.openssl.signature;

public class KGOpenSSLSignature {

    public static String GetPKCS7Sign(String keyPath, String password, String data) {
        return "";
    }
}
