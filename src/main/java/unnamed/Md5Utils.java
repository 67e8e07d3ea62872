/*
 * Hashes strings or bytes with MD5 into hex through HexUtils. A variant rotates the hex digest and
 * hashes it again. Failures fall back quietly: the string forms return their input, and the byte
 * form returns null.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String str) {
        try {
            byte[] data = str.getBytes("utf-8");
            // The string is encoded as UTF-8 before hashing.
            return md5(data);
        } catch (UnsupportedEncodingException e) {
        }
        return str;
    }

    public static String md5(byte[] array) {
        String result = null;
        try {
            // 获得 MD5 摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(array);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成16进制的字符串形式
            return HexUtils.toHex(md);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5Shifted(String str) {

        try {
            String md5 = md5(str);
            // The first hex digit, from 0 to 15, sets the rotation. For example, a digest starting
            // with "3" has its first three characters moved to the end before it is hashed again.
            int start = Integer.parseInt(md5.substring(0, 1), 16);
            String shiftedString = md5.substring(start, md5.length()) + md5.substring(0, start);
            return md5(shiftedString);
        } catch (Exception e) {
            // Also reached when the digest is null, since substring then throws.
            return str;
        }
    }
}
