/*
 * Base64 conversion in two flavours. The first is the hand-written, alphabet-driven encoder and
 * decoder, which follow the same 3-bytes-to-4-indices scheme as Base64Codec. The second is a pair
 * of thin wrappers over android.util.Base64 with its DEFAULT flags. encodeDefault runs the
 * hand-written encoder with the standard alphabet and ISO8859-1, giving unbroken text, whereas
 * encodeBase64 breaks its output into newline-ended lines.
 */
package com.almetix.iapprevision_iwebrevision;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Base64Util {

    /**
     * Same table as Base64Codec; index 64 is the padding character.
     */
    public static final String STANDARD_ALPHABET    = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    public static final String DEFAULT_ALPHABET     = STANDARD_ALPHABET;

    /**
     * 按指定字符集和映射表解码Base64字符串
     */
    public static byte[] decodeWithAlphabet(String encoded, String charsetName, String alphabet) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int temp = 0;
        byte decoded[] = new byte[4];
        try {
            if (alphabet == null || "".equalsIgnoreCase(alphabet)) {
                alphabet = DEFAULT_ALPHABET;
            }
            byte[] base640 = null;
            try {
                base640 = encoded.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
            }
            while (temp < base640.length) {
                for (int count = 0; count <= 3; count++) {
                    if (temp >= base640.length) {
                        // Positions past the end read as padding, which completes the last group
                        // of four.
                        decoded[count] = 64;
                    } else {
                        int index = alphabet.indexOf(base640[temp]);
                        if (index < 0)// 设置默认字符索引
                        {
                            // Unknown characters take 65, which the padding tests below do not
                            // match.
                            index = 65;
                        }
                        decoded[count] = (byte) index;
                    }
                    ++temp;
                }
                // Three bytes are built from four 6-bit indices. The first byte takes all of the
                // first index plus the top two bits of the second. The second takes the low four
                // bits of the second plus the middle four of the third. The third takes the low
                // two bits of the third plus the whole fourth.
                output.write((byte) (((decoded[0] & 63) << 2) + ((decoded[1] & 48) >> 4)));
                if (decoded[2] != 64) {
                    output.write((byte) (((decoded[1] & 15) << 4) + ((decoded[2] & 60) >> 2)));
                    if (decoded[3] != 64) {
                        output.write((byte) (((decoded[2] & 3) << 6) + (decoded[3] & 63)));
                    }
                }
            }

        } catch (StringIndexOutOfBoundsException sioobe) {

        }
        byte data[] = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
        }
        return data;

    }

    /**
     * 按指定映射表编码字节数组, 结果按指定字符集转成字符串
     */
    public static String encodeWithAlphabet(byte[] inputBytes, String charsetName, String alphabet) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (alphabet == null || "".equalsIgnoreCase(alphabet)) {
            alphabet = DEFAULT_ALPHABET;
        }
        byte destination[] = new byte[4];
        try {
            for (int temp = 0; temp < inputBytes.length;) {
                destination[0] = (byte) (inputBytes[temp] >> 2 & 0x3f);
                destination[1] = (byte) ((inputBytes[temp++] << 4) & 0x3f);

                if (temp < inputBytes.length) {
                    destination[1] = (byte) (destination[1] + ((inputBytes[temp] >> 4) & 0xf));
                    destination[2] = (byte) ((inputBytes[temp++] << 2) & 0x3f);

                    if (temp < inputBytes.length) {
                        destination[2] = (byte) (destination[2] + ((inputBytes[temp] >> 6) & 0x3));
                        destination[3] = (byte) (inputBytes[temp++] & 0x3f);
                    } else {
                        destination[3] = 64;// 没有数据时默认为64
                    }
                } else {
                    destination[2] = 64;
                    destination[3] = 64;
                }
                // 根据按BASE64转换后的字节索引在Base64的字符串中得到相应的转换值
                for (int i = 0; i <= 3; i++) {
                    // An alphabet shorter than 65 characters makes charAt throw; the catch keeps
                    // whatever was written before.
                    output.write(alphabet.charAt(destination[i]));
                }
            }

        } catch (StringIndexOutOfBoundsException sioobe) {

        }
        String data = null;
        try {
            // With an unsupported charsetName the result stays null.
            data = new String(output.toByteArray(), charsetName);
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            output.close();
        } catch (IOException e) {
        }
        return data;
    }

    /**
     * Base64字符串解码成字节数组
     *
     * @param base64String Base64字符串
     * @return 解码后的字节数组
     */
    public static byte[] decodeBase64(String base64String) {
        // android.util.Base64 throws IllegalArgumentException when the padding is incorrect.
        return Base64.decode(base64String, Base64.DEFAULT);
    }

    /**
     * Base64编码字节数组
     */
    public static String encodeBase64(byte[] byData) {
        // DEFAULT output ends its lines with a newline, unlike the NO_WRAP encoding used in
        // ImageHelper.bitmapToBase64.
        return Base64.encodeToString(byData, Base64.DEFAULT);
    }

    public static String encodeDefault(byte[] inData) {
        String alphabet  = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
        // ISO8859-1 maps each output byte to the char of the same value, so the alphabet
        // characters come back unchanged; for 0x4D 0x61 0x6E the result is TWFu.
        return encodeWithAlphabet(inData, "ISO8859-1", alphabet);
    }

}
