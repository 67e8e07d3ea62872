/*
 * Reads the two remaining-duration headers from an ImageSource. getRemainingDurations returns null
 * when there are no headers. Each value falls back to a fixed default when its key is absent or
 * not a valid long.
 */
package unnamed;

import android.util.Pair;

import java.util.Map;

public final class PlaybackLicenseParser {
    public static long parseLongOrDefault(Map<String, String> map, String key) {
        long defaultValue = -9223372036854775807L;
        if (map == null) {
            return defaultValue;
        }
        try {
            String value = map.get(key);
            // A missing key and an unparsable value such as "abc" both give the same default, so
            // callers cannot tell the two cases apart.
            return value != null ? Long.parseLong(value) : defaultValue;
        } catch (NumberFormatException unused) {
            return defaultValue;
        }
    }

    public static Pair<Long, Long> getRemainingDurations(ImageSource<?> imageSource) {
        Map<String, String> headers = imageSource.getHeaders();
        if (headers == null) {
            return null;
        }
        return new Pair<>(Long.valueOf(parseLongOrDefault(headers, "LicenseDurationRemaining")), Long.valueOf(parseLongOrDefault(headers, "PlaybackDurationRemaining")));
    }
}
