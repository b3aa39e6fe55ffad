/*
 * Provides string helpers over Base64Codec, DES in CBC mode with PKCS5 padding, and MD5. Both DES
 * methods use the key string's bytes as the key and the IV. decryptDes therefore reverses
 * encryptDes only when given the same key. Ciphertext is exchanged as Base64 text.
 */
package app.util3;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * 64位解码
     */
    public static String decodeBase64ToString(String value) {
        // Bytes are turned into text with the platform default charset.
        return new String(Base64Codec.decodeBase64(value));
    }

    /**
     * 64位解码
     */
    public static String decodeBase64WithCharset(String value, String codec) {
        String ret = null;
        byte[] bt = Base64Codec.decodeBase64(value);

        // An unknown charset name falls back to the platform default instead of failing.
        try {
            ret = new String(bt, codec);
        } catch (UnsupportedEncodingException er) {
            ret = new String(bt);
        }
        return ret;

    }

    /**
     * 解密 (目前只支持DES解密)
     */
    public static String decryptDes(String str, String key) throws Exception {

        // 解64位
        byte[] res = Base64Codec.decodeBase64(str);

        // DES/CBC requires an 8-byte IV, so key.getBytes() must be exactly 8 bytes. Any other
        // length makes cipher.init throw.
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, desKey, iv);

        byte[] result = cipher.doFinal(res);
        return new String(result);
    }

    /**
     * DES加密, 结果经64位编码
     */
    public static String encryptDes(String str, String key) throws Exception {
        // Same 8-byte key rule as decryptDes. The plaintext bytes come from the platform default
        // charset.
        IvParameterSpec iv = new IvParameterSpec(key.getBytes());
        SecretKeySpec desKey = new SecretKeySpec(key.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, desKey, iv);
        byte[] result = cipher.doFinal(str.getBytes());
        return Base64Codec.encodeBase64(result);
    }

    /**
     * 64位编码
     */
    public static String encodeBase64String(String value) {
        return Base64Codec.encodeBase64(value.getBytes());

    }

    /**
     * 字符的md5值(分段式)
     */
    public static String md5Dashed(String val) {
        // Formats the 16-byte digest as 16 two-digit hex pairs joined by dashes, giving 47
        // characters.
        StringBuilder temp = new StringBuilder("");
        StringBuilder ret = new StringBuilder("");
        try {
            MessageDigest rec = java.security.MessageDigest.getInstance("MD5");
            rec.update(val.getBytes());

            byte byteData[] = rec.digest();
            for (int i = 0; i < byteData.length; i++) {
                // Turns the signed byte into the range 0 to 255, for example -1 to 255 ("ff").
                // Values below 16 get a leading zero, for example 5 becomes "05".
                int v = byteData[i];
                if (v < 0)
                    v += 256;
                if (v < 16)
                    temp.append("0");
                temp.append(Integer.toHexString(v));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < 16; i++) {
            int start = i * 2;
            int end = start + 2;
            String piece = temp.substring(start, end);
            ret.append(piece).append("-");
        }
        // Removes the dash left after the last pair.
        ret = new StringBuilder(ret.substring(0, ret.length() - 1));
        return ret.toString();

    }

}
