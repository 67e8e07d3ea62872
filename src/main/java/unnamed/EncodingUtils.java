/*
 * Converts strings to bytes in a named charset. Null input returns null, and the checked
 * UnsupportedEncodingException becomes an unchecked IllegalStateException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class EncodingUtils {
    public static java.lang.IllegalStateException wrapEncodingException(java.lang.String charsetName, java.io.UnsupportedEncodingException cause) {
        return new IllegalStateException(charsetName + ": " + cause);
    }
    
    public static byte[] getBytes(java.lang.String s, java.lang.String charsetName) {
        if (s == null) {
            return null;
        }
        try {
            return s.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            // The cause is only folded into the message text, not chained as the exception's
            // cause.
            throw wrapEncodingException(charsetName, e);
        }
    }
    
    public static byte[] toUtf8Bytes(java.lang.String s) {
        return getBytes(s, "UTF-8");
    }
}
