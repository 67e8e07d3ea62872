package com.cyvaza.xuecheng.common.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * The bytes as lowercase hex, two characters per byte.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
