/*
 * Each byte becomes its high and low nibble, each indexing DIGITS; null returns the empty string.
 */
package com.briladex.play.utils.text;

/**
 * Byte to hex conversion.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lower-case hex, two characters per byte.
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The & 0xff mask undoes sign extension: byte -1 becomes 255, giving "ff", instead of
            // a negative index.
            int v = bytes[i] & 0xff;
            out[i * 2] = DIGITS[v >>> 4];
            out[i * 2 + 1] = DIGITS[v & 0x0f];
        }
        return new String(out);
    }
}
