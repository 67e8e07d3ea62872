/*
 * Computes MD5 digests as hex strings for strings, byte arrays and mapped files, plus a two-round
 * password hash built on getMd5(String). Failures are reported by returning null or the original
 * input instead of throwing. Most methods format through StringUtils.bytesToHex, while
 * getMessageDigest builds its own lowercase hex.
 */
package com.cyvaza.xuecheng.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * md5util
 */
public class MD5Utils {


    private MD5Utils() {

    }

    /**
     * 两轮切格计算密码md5加密
     *
     * @param pwdStr 原密码
     * @return md5加密后的密文，出错时返回原密码
     */
    public static String getRoundCutPwdStr(String pwdStr) {

        try {
            String rpwd = getMd5(pwdStr);
            //取到数字
            int i = Integer.parseInt(rpwd.substring(0, 1), 16);
            rpwd = getMd5(rpwd.substring(i, rpwd.length()) + rpwd.substring(0, i));
            return rpwd;
        } catch (Exception e) {

        }
        // Any exception, including a null input or a null first digest, falls through to here and
        // returns pwdStr unchanged.
        return pwdStr;
    }


    /**
     * MD5加密方式
     */
    public static String getMd5(byte[] bytes) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(bytes);
            digest = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The 16-byte digest is formatted by StringUtils.bytesToHex.
        return StringUtils.bytesToHex(digest);
    }


    public static String getMd5(String str) {
        try {
            byte[] bytes = str.getBytes("utf-8");

            String md5 = getMd5(bytes);
            return md5;
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the input string itself is returned, not a hash.
            return str;
        }
    }


    public static String getMd5(File file) {
        FileChannel ch = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();

            // The whole file, sized by file.length(), is mapped read-only and digested in one
            // update. A missing file makes the stream constructor throw, and the method returns
            // null.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);

            byte[] digest = md5.digest();
            String hex = StringUtils.bytesToHex(digest);
            return hex;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the FileInputStream also closes the channel obtained from it.
            IOUtils.closeQuietly(in);
        }
        return null;
    }

    public final static String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each byte becomes two lowercase hex characters. The mask is needed because bytes
                // are sign-extended: byte -1 (0xFF) becomes 'f','f'. The 16 digest bytes give 32
                // characters.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
