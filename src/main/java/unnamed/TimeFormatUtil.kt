/*
 * Seconds become milliseconds before formatting in the device's time zone; a fresh
 * SimpleDateFormat per call avoids sharing one across threads.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows a time given in seconds since the epoch as "yyyy-MM-dd HH:mm".
 */
object TimeFormatUtil {
    @JvmStatic
    fun formatTime(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000L))
}
