/*
 * Converts between bytes and Base64 text using a caller-supplied alphabet whose first 64
 * characters are the digit symbols and whose 65th is the padding character; a null or empty
 * alphabet falls back to the standard one. Encoding turns each group of up to 3 input bytes into 4
 * alphabet indices and writes the matching characters. Decoding reverses this and stops a group's
 * output at its first padding index.
 */
package com.almetix.iapprevision_iwebrevision;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Base64编码核心
 */

public class Base64Codec {
    /**
     * The 65th character, '=' at index 64, is the padding both methods write and test for.
     */
    public static final String STANDARD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
    public static final String DEFAULT_ALPHABET = STANDARD_ALPHABET;
    public static String charset = "UTF-8";

    /**
     * @param encoded     已编码的字符串
     * @param alphabet    字符与6位的索引值映射表
     * @param charsetName 指定编码字符
     * @return 返回解码后的字节数组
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
                // 每次处理四个字节，如果没有四个，则要预先设定数据的默认值,整个条件使步长保持一致
                for (int count = 0; count <= 3; count++) {
                    if (temp >= base640.length) {
                        // A short final group is filled with 64, so the step stays at four
                        // characters and the missing positions read as padding.
                        decoded[count] = 64;
                    } else {
                        int index = alphabet.indexOf(base640[temp]);
                        // Characters not in the alphabet get 65, and so do bytes above 127, which
                        // indexOf receives sign-extended. Since 65 is not 64, they are decoded as
                        // data using its low bits.
                        if (index < 0)// 设置默认字符索引
                        {
                            index = 65;
                        }
                        decoded[count] = (byte) index;
                    }
                    ++temp;
                }
                /**
                 * 非byte类型的会自动转型(提升),亦可强转.如:(byte)(...)
                 */
                output.write((byte) (((decoded[0] & 63) << 2) + ((decoded[1] & 48) >> 4)));
                // Example: TQ== gives indices 19, 16, 64, 64. The byte above is (19 << 2) + (16 >>
                // 4) = 77, 'M', and the two later bytes are skipped because index 2 is padding.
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
     * @param inputBytes  未编码字节数组
     * @param alphabet    字符与6位的索引值映射表
     * @param charsetName 指定编码字符
     * @return
     */
    public static String encodeWithAlphabet(byte[] inputBytes, String charsetName, String alphabet) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (alphabet == null || "".equalsIgnoreCase(alphabet)) {
            alphabet = DEFAULT_ALPHABET;
        }
        byte destination[] = new byte[4];
        try {
            for (int temp = 0; temp < inputBytes.length; ) {
                /**
                 * 转换时若最高位是1,则需去掉.因为byte范围是-128~127,>127时则位数+1,从而超出范围
                 */
                destination[0] = (byte) (inputBytes[temp] >> 2 & 0x3f);// 取高6位
                destination[1] = (byte) ((inputBytes[temp++] << 4) & 0x3f);// 取低2位
                if (temp < inputBytes.length) {
                    destination[1] = (byte) (destination[1] + ((inputBytes[temp] >> 4) & 0xf));// 同上一过程
                    destination[2] = (byte) ((inputBytes[temp++] << 2) & 0x3f);
                    if (temp < inputBytes.length) {
                        destination[2] = (byte) (destination[2] + ((inputBytes[temp] >> 6) & 0x3));
                        destination[3] = (byte) (inputBytes[temp++] & 0x3f);
                    } else {
                        destination[3] = 64;// 没有数据时默认为64
                    }
                } else {
                    // With one byte left, the last two indices are padding; with two left, only
                    // the last one is. Example: Man (0x4D 0x61 0x6E) gives 19, 22, 5, 46, written
                    // as TWFu, while M alone gives 19, 16, 64, 64, written as TQ==.
                    destination[2] = 64;
                    destination[3] = 64;
                }
                // 根据按BASE64转换后的字节索引在Base64的字符串中得到相应的转换值
                for (int i = 0; i <= 3; i++) {
                    // write keeps only the low 8 bits of each char. An alphabet shorter than 65
                    // characters throws here, which ends the loop with the output written so far.
                    output.write(alphabet.charAt(destination[i]));
                }
            }

        } catch (StringIndexOutOfBoundsException sioobe) {
        }
        String data = null;
        try {
            // The written bytes are read back as text in charsetName; an unsupported charset
            // leaves the result null.
            data = new String(output.toByteArray(), charsetName);
        } catch (UnsupportedEncodingException e1) {
        }
        try {
            output.close();
        } catch (IOException e) {

        }
        return data;
    }
}
