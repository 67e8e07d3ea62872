/*
 * Reads this app's own package with flags 0; any exception, NameNotFoundException for one, and a
 * null versionName both give an empty string.
 */
package unnamed

import android.content.Context

/**
 * Facts about the installed app read from the package manager.
 */
object AppInfoUtils {
    /** versionName of this app's package; empty when the package manager does not know it. */
    @JvmStatic
    fun getVersionName(context: Context): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
