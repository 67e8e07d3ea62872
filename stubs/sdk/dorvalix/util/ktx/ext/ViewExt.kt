// Stand-in for the dorvalix.util.ktx utility library: View extensions.
package dorvalix.util.ktx.ext

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.dp2px(dp: Int): Int = context.dp2px(dp)
