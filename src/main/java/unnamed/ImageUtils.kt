/*
 * Whitespace-only paths count as invalid; exactly one of the two callbacks runs, on the caller's
 * thread.
 */
package unnamed

/**
 * Runs success when the image path is usable (not null and not blank), otherwise fail.
 */
object ImageUtils {
    @JvmStatic
    fun ifPathValid(path: String?, success: () -> Unit, fail: () -> Unit) {
        if (path.isNullOrBlank()) fail() else success()
    }
}
