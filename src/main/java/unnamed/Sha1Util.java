/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the 40-character lowercase hex digest. It
 * returns null for input StringUtils reports empty, and null for any exception.
 */
package unnamed;

import com.cyvaza.xuecheng.common.utils.StringUtils;
import java.security.MessageDigest;

public final class Sha1Util
{

    public Sha1Util()
    {
    }

    public static String sha1Hex(String s)
    {
        try
        {
            if (StringUtils.isEmpty(s))
            {
                return null;
            }
            MessageDigest messagedigest = MessageDigest.getInstance("SHA-1");
            messagedigest.update(s.getBytes("UTF-8"));
            byte[] digest = messagedigest.digest();
            StringBuilder stringbuilder = new StringBuilder();
            for (int i = 0; i < digest.length; i++)
            {
                // Each byte is formatted as two hex digits with negative bytes shown unsigned, so
                // -1 becomes "ff" and 10 becomes "0a".
                stringbuilder.append(String.format("%02x", Byte.valueOf(digest[i])));
            }
            return stringbuilder.toString();
        }
        catch (Exception exception)
        {
            return null;
        }
    }
}
