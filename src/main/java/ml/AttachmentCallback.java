/*
 * Builds a FingerprintManagerCompat.CryptoObject around an AES/CBC/PKCS7 cipher set up for
 * encryption with a key held in the Android keystore under KEY_NAME. The key is generated on the
 * first call and reused afterwards. Because the key requires user authentication, the cipher
 * becomes usable only after the user authenticates. Keystore and cipher failures propagate to the
 * caller as exceptions.
 */
package ml;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

/**
 * 指纹验证用的加密对象：以AndroidKeyStore中的AES密钥初始化Cipher
 */
public class AttachmentCallback {
    public static final String KEY_STORE = "AndroidKeyStore";
    public static final String KEY_NAME = "hf.iOffice.fingerprint";

    public FingerprintManagerCompat.CryptoObject getCryptoObject() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // AndroidKeyStore needs no input stream or password, hence load(null).
        keyStore.load(null);
        // The key is created only when the alias is missing, so changing the spec below has no
        // effect on devices where the key already exists.
        if (!keyStore.containsAlias(KEY_NAME)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build());
            keyGenerator.generateKey();
        }
        Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        // In encrypt mode the cipher picks its own IV; its block mode and padding must match the
        // key's spec or init fails.
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(KEY_NAME, null));
        return new FingerprintManagerCompat.CryptoObject(cipher);
    }
}
