// Stand-in for the dorvalix.util.ktx utility library: extensions on any value.
package dorvalix.util.ktx.ext

import android.content.Context
import android.widget.Toast

/** Runs [f] when the receiver is not null, else [t]. */
fun <T> Any?.notNull(f: () -> T, t: () -> T): T = if (this != null) f() else t()

fun Any.toast(context: Context, content: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
    context.toast(content, duration)
}
