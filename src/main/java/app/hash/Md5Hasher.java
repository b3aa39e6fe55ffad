/*
 * Hashes text with MD5 and writes the 16-byte digest as a base-36 number.
 */
package app.hash;

import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements Hasher {

    public static final String ALGORITHM = "MD5";
    public static final int RADIX = 36;


    @Override
    public String hash(String text) {

        byte[] hashed = this.digest(text.getBytes());
        // BigInteger reads the digest as a signed value, and abs makes it non-negative. Leading
        // zero bytes vanish, so the result's length varies. getBytes uses the platform default
        // charset.
        return new BigInteger(hashed).abs().toString(RADIX);

    }

    public final byte[] digest(byte[] value) {

        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance(ALGORITHM);
            md.update(value);
            digest = md.digest();
        }
        catch (NoSuchAlgorithmException e) {
            L.e(e);
        }

        return digest;

    }

}
