/*
 * Encrypts text with DES and returns it as Base64. Text and key are taken as UTF-8 bytes, and any
 * failure returns null instead of throwing.
 */
package com.cyvaza.xuecheng.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of report texts: DES/ECB/PKCS5Padding with the key's first 8 bytes, the result
 * Base64 encoded; null when encryption fails.
 */
public class DESUtils {

    public static String encryptDES(String text, String key) {
        try {
            // DESKeySpec throws when the key has fewer than 8 bytes; a null text or key also ends
            // up in the catch, so all of these return null.
            DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the result on one line, with no line breaks inserted.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
