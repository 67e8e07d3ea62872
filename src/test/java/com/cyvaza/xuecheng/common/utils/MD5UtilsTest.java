/*
 * Recomputes the login password hash on its own with MessageDigest and checks that MD5Utils gives
 * the same single-round and two-round results.
 */
package com.cyvaza.xuecheng.common.utils;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;

/** The password the login sends is MD5 in two rounds, the second over the hex rotated by its first digit. */
public class MD5UtilsTest {
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Formatting a positive BigInteger with %032x keeps leading zeros, so the hex always has
        // 32 lowercase digits.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void passwordIsHashedTwiceAroundTheRotatedHex() throws Exception {
        String first = md5("abc12345");
        // The first hex digit, read as 0 to 15, is the rotation. For example, a hash starting with
        // 'a' moves its first 10 characters to the end before the second round.
        int shift = Integer.parseInt(first.substring(0, 1), 16);
        String expected = md5(first.substring(shift) + first.substring(0, shift));

        assertEquals(expected, MD5Utils.getRoundCutPwdStr("abc12345"));
        assertEquals(md5("abc12345"), MD5Utils.getMd5("abc12345"));
    }
}
