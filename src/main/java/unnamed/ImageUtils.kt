package unnamed

import android.text.TextUtils

/**
 * Picture path checks.
 */
object ImageUtils {

    /** Runs success when the path is not empty, else fail. */
    @JvmStatic
    fun ifPathValid(path: String?, success: () -> Unit, fail: () -> Unit) {
        if (!TextUtils.isEmpty(path)) {
            success()
        } else {
            fail()
        }
    }
}
