/*
 * Encodes bytes as standard Base64 text with '=' padding, and inserts a space after every 15 full
 * 3-byte groups, which is 60 output characters.
 */
package com.briladex.play.utils;

public class Base64Utils {
    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Base64 编码，每输出 15 组（60 个字符）插入一个空格
     */
    public static String encodeBase64(byte[] bytes) {
        int i;
        int len = bytes.length;
        StringBuffer buffer = new StringBuffer(bytes.length * 3 / 2);
        // last is the final index where a full 3-byte group can start; an empty array gives -3, so
        // the loop and both tail branches are skipped and "" is returned.
        int last = len - 3;
        int count = 0;

        for (i = 0; i <= last; ) {
            // Packs three bytes into one 24-bit int and advances i twice; the ++i further down
            // moves i to the start of the next group.
            int in = ((bytes[i] & 0xff) << 16) | ((bytes[++i] & 0xff) << 8) | ((bytes[++i]) & 0xff);
            buffer.append(ALPHABET[(in >> 18) & 0x3F]);
            buffer.append(ALPHABET[(in >> 12) & 0x3F]);
            buffer.append(ALPHABET[(in >> 6) & 0x3F]);
            buffer.append(ALPHABET[in & 0x3F]);
            ++i;
            count++;
            // Only full groups are counted, so when the group count is a multiple of 15 and no
            // bytes are left over, the output ends in a space.
            if (count > 14) {
                buffer.append(" ");
                count = 0;
            }
        }
        int end = 0 + len;
        // Two leftover bytes give three characters plus "=", and one leftover byte gives two plus
        // "=="; for 7 bytes, groups start at 0 and 3, i ends at 6, which is end-1, so one byte is
        // left.
        if (i == end - 2) {
            int in = ((bytes[i] & 0xff) << 16) | ((bytes[++i] & 0xff) << 8);
            buffer.append(ALPHABET[(in >> 18) & 0x3F]);
            buffer.append(ALPHABET[(in >> 12) & 0x3F]);
            buffer.append(ALPHABET[(in >> 6) & 0x3F]);
            buffer.append("=");
        } else if (i == end - 1) {
            int in = ((bytes[i] & 0xff) << 16);
            buffer.append(ALPHABET[(in >> 18) & 0x3F]);
            buffer.append(ALPHABET[(in >> 12) & 0x3F]);
            buffer.append("==");
        }
        return buffer.toString();
    }
}
