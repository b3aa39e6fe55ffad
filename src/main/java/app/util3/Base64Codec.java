/*
 * Encodes and decodes standard Base64, using the +/ alphabet and = padding. decodeBase64ToStream
 * reads four-character groups and stops at the first padding; decodeBase64 collects its output
 * into a byte array. encodeBase64 writes groups of four characters, and the spaces it inserts are
 * skipped by the decoder, because it ignores any character at or below ' ' before each group.
 */
package app.util3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();


    /**
     * Whitespace is skipped only between groups, and every group must have four characters. A
     * shorter tail makes charAt throw StringIndexOutOfBoundsException, and a character outside the
     * alphabet throws from decodeBase64Char.
     */
    public static void decodeBase64ToStream(String encoded,
                                            OutputStream out) throws IOException {
        int i = encoded.length();
        int j = 0;
        while (true) {
            // 跳过空白字符
            while (j < i) {
                if (encoded.charAt(j) > ' ') {
                    break;
                }
                j++;
            }
            if (j == i) {
                return;
            }
            int k = j + 2;
            int m = j + 3;
            // The four 6-bit values are packed into 24 bits. For example, "TWE=" gives 19, 22, 4
            // and 0, so n is 5071104. That writes 77 ('M'), then 97 ('a'), and the '=' at position
            // m stops before a third byte.
            int n = (decodeBase64Char(encoded.charAt(j)) << 18)
                    + (decodeBase64Char(encoded.charAt(j + 1)) << 12)
                    + (decodeBase64Char(encoded.charAt(k)) << 6)
                    + (decodeBase64Char(encoded.charAt(m)));
            out.write(n >> 16 & 0xFF);

            // 遇到填充符'='时结束
            if (encoded.charAt(k) == '=') {
                return;
            }
            out.write(n >> 8 & 0xFF);

            if (encoded.charAt(m) == '=') {
                return;
            }
            out.write(n & 0xFF);
            j += 4;
        }
    }

    /**
     * A ByteArrayOutputStream does not throw IOException on write, so the catch only satisfies the
     * signature of decodeBase64ToStream.
     */
    public static byte[] decodeBase64(String encoded) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeBase64ToStream(encoded, out);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            new StringBuilder().append("Error while decoding BASE64: ").append(e.toString());
        }
        return bytes;
    }

    public static String encodeBase64(byte[] data) {
        int i = data.length;

        StringBuffer buffer = new StringBuffer(
                data.length * 3 / 2);
        // m is the last index at which three whole bytes remain, so the loop handles only full
        // 3-byte groups.
        int m = 0 + i - 3;
        int n = 0;
        int k = 0;
        int bits;
        while (k <= m) {
            // The masks drop the sign extension of negative bytes. For example, byte -1
            // contributes 0xFF rather than a run of one bits.
            bits = (data[k] << 16 & 0xFF0000)
                    | (data[(k + 1)] << 8 & 0xFF00)
                    | (data[(k + 2)] << 0 & 0xFF);

            buffer.append(ALPHABET[(bits >> 18 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 12 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 6 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 0 & 0x3F)]);

            k += 3;

            // 每输出15组(60个字符)插入一个空格
            if (n++ >= 14) {
                n = 0;
                buffer.append(" ");
            }
        }
        // After the loop, 0, 1 or 2 bytes are left. For example, {77, 97} skips the loop and gives
        // "TWE=". An empty array matches neither branch and returns "".
        if (k == 0 + i - 2) {
            bits = (data[k] << 16 & 0xFF0000)
                    | (data[(k + 1)] << 8 & 0xFF00);

            buffer.append(ALPHABET[(bits >> 18 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 12 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 6 & 0x3F)]);
            buffer.append("=");
        } else if (k == 0 + i - 1) {
            bits = data[k] << 16 & 0xFF0000;

            buffer.append(ALPHABET[(bits >> 18 & 0x3F)]);
            buffer.append(ALPHABET[(bits >> 12 & 0x3F)]);
            buffer.append("==");
        }
        return buffer.toString();
    }

    /**
     * '=' maps to 0, so padding adds no bits to the packed group.
     */
    public static int decodeBase64Char(char c) {
        int i;
        if ((c >= 'A') && (c <= 'Z'))
            i = c - 'A';
        else if ((c >= 'a') && (c <= 'z')) {
            i = c - 'a' + 26;
        } else if ((c >= '0') && (c <= '9')) {
            i = c - '0' + 52;
        } else
            switch (c) {
                case '+':
                    i = 62;
                    break;
                case '/':
                    i = 63;
                    break;
                case '=':
                    i = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + c);
            }
        return i;
    }
}
