/*
 * Parses result strings of the form "key={value};key={value}" into maps. parseResult falls back to
 * a canceled result map and records the error via Analytics when parsing throws.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ResultParser
{

    public ResultParser()
    {
    }

    // Returns the text between "key={" and the last "}" of the given entry.
    public static String extractValue(String s, String s1)
    {
        String s2 = s1 + "={";
        // The value ends at the string's last "}", so for "memo={ok}" with key "memo" this yields
        // "ok", and inner braces stay in the value.
        return s.substring(s.indexOf(s2) + s2.length(), s.lastIndexOf("}"));
    }

    public static Map<String, String> canceledResult()
    {
        ResultStatus resultstatus = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
        Map<String, String> hashmap = new HashMap<>();
        hashmap.put("resultStatus", Integer.toString(resultstatus.getCode()));
        hashmap.put("memo", resultstatus.getMemo());
        hashmap.put("result", "");
        return hashmap;
    }

    public static Map<String, String> parseResult(String s)
    {
        // The canceled map is returned unless parseFields finishes without throwing.
        Map<String, String> map = canceledResult();
        try
        {
            map = parseFields(s);
        }
        catch (Throwable throwable)
        {
            Analytics.recordException("biz", "FormatResultEx", throwable);
        }
        return map;
    }

    public static Map<String, String> parseFields(String s)
    {
        // Entries are split on every ';', so a value that contains ';' produces a fragment that
        // breaks parsing and sends parseResult to its fallback.
        String as[] = s.split(";");
        Map<String, String> hashmap = new HashMap<>();
        for (String s1 : as)
        {
            // A fragment without "={" makes indexOf return -1 and substring throw, which
            // parseResult catches.
            String s2 = s1.substring(0, s1.indexOf("={"));
            hashmap.put(s2, extractValue(s1, s2));
        }
        return hashmap;
    }
}
