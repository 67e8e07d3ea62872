// Stand-in for the dorvalix.util.ktx utility library: Context extensions (toast, dp2px).
package dorvalix.util.ktx.ext

import android.content.Context
import android.util.Log
import android.widget.Toast
import dorvalix.util.ktx.Ktx

fun Context.toast(content: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    if (Ktx.debug) {
        Log.d("ktx", "toast: $content")
    }
    Toast.makeText(this, content, duration).show()
}

fun Context.toast(id: Int, duration: Int = Toast.LENGTH_SHORT) {
    toast(getString(id), duration)
}

fun Context.dp2px(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
