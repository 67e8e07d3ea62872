/*
 * Checks that a password is 8 to 15 ASCII letters or digits and contains at least one letter and
 * one digit. The three patterns are compiled once when the class loads and shared by every call.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordChecker
{

    public static final PasswordChecker INSTANCE;
    public static String lengthRegex;
    public static String letterRegex;
    public static String digitRegex;
    public static final Pattern lengthPattern;
    public static final Pattern letterPattern;
    public static final Pattern digitPattern;

    public PasswordChecker()
    {
    }

    public final boolean isValidPassword(String s)
    {
        // A null argument throws here instead of being treated as invalid.
        Intrinsics.checkParameterIsNotNull(s, "pwd");
        boolean flag2 = TextUtils.isEmpty(s);
        if (flag2)
        {
            return false;
        }
        int i = s.length();
        // "abc12345" passes all checks; "abcdefgh" fails the digit pattern, and "abc_1234" fails
        // the first pattern because an underscore is neither letter nor digit.
        return 8 <= i && 15 >= i && lengthPattern.matcher(s).find() && letterPattern.matcher(s).find() && digitPattern.matcher(s).find();
    }

    static 
    {
        lengthRegex = "^[a-zA-Z\\d]{8,15}$";
        letterRegex = "^.*[a-zA-Z].*$";
        digitRegex = "^.*\\d.*$";
        INSTANCE = new PasswordChecker();
        // Patterns are compiled from the strings at class load, so assigning the public regex
        // fields later has no effect on matching.
        lengthPattern = Pattern.compile(lengthRegex);
        letterPattern = Pattern.compile(letterRegex);
        digitPattern = Pattern.compile(digitRegex);
    }
}
