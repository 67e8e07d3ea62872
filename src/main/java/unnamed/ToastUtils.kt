/*
 * show does the work; showToast and toast are the same call under other names. @JvmOverloads gives
 * Java a two-argument form with the short duration, and a null context also shows nothing.
 */
package unnamed

import android.content.Context
import android.widget.Toast

/**
 * Short toasts from any context; an empty message shows nothing.
 */
object ToastUtils {

    @JvmStatic
    @JvmOverloads
    fun show(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (context == null || msg.isNullOrEmpty()) return
        Toast.makeText(context, msg, duration).show()
    }

    @JvmStatic
    @JvmOverloads
    fun showToast(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(context, msg, duration)

    @JvmStatic
    @JvmOverloads
    fun toast(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = show(context, msg, duration)
}
