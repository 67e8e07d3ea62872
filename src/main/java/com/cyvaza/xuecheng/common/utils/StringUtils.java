/*
 * Two static helpers that share no state: an emptiness test and a lowercase hex encoder.
 */
package com.cyvaza.xuecheng.common.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null or a string of length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * The bytes as lowercase hex, two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xF masks off the sign extension of negative bytes: byte -1 gives nibbles 15
            // and 15, so "ff".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
