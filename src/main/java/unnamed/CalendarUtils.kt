/*
 * Each field comes from Calendar.get, so it follows the calendar's own time zone.
 */
package unnamed

import java.util.Calendar

/** Date fields of a java.util.Calendar; month is 1-based (January = 1). */
object CalendarUtils {
    @JvmStatic
    fun year(c: Calendar): Int = c.get(Calendar.YEAR)

    /**
     * Calendar.MONTH counts from 0, hence the + 1.
     */
    @JvmStatic
    fun month(c: Calendar): Int = c.get(Calendar.MONTH) + 1

    @JvmStatic
    fun day(c: Calendar): Int = c.get(Calendar.DAY_OF_MONTH)
}
