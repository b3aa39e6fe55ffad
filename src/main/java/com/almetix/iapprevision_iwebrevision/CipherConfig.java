package com.almetix.iapprevision_iwebrevision;

/**
 * Holds cipher parameters to be used for encrypting and decrypting.
 *
 */
public class CipherConfig {
    /**
     * Retrieves the current authentication key.
     *
     * @return The current authentication key.
     */
    public static String getAuthKey() {
        return SoapRequest.authKey;
    }

    /**
     * Defines the alphabet to be used for cipher.
     *
     * @param random
     *            - true selects the shuffled alphabet, false the standard Base64 alphabet.
     */
    public static void selectAlphabet(boolean random) {
        // The alphabet is global on SoapRequest. It affects every later request and the outer
        // content encoding in RevisionManager. The standard string ends with "=" as the padding
        // symbol.
        if (random) {
            SoapRequest.sAlphabet = "gx74KW1roM9qwzPFVOBLSlYaeyncdNbI=JfUCQRHtj2+Z05vshXi3GAEuT/m8Dpk6";
        } else {
            SoapRequest.sAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
        }
    }

    /**
     * Stores the authentication key.
     *
     * @param authKey
     *            - The authentication key.
     */
    public static void setAuthKey(String authKey) {
        // Stored globally and shared by all SoapRequest use.
        SoapRequest.authKey = authKey;
    }

}
