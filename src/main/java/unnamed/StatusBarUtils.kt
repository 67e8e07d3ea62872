/*
 * Finds the platform's status_bar_height dimen by name; getIdentifier answers 0 for a missing
 * resource, hence the id > 0 test.
 */
package unnamed

import android.content.Context

/**
 * Height of the system status bar in pixels; 0 when the system does not define it.
 */
object StatusBarUtils {
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
