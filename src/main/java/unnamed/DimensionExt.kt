package unnamed

import android.content.res.Resources

/** dp to px with the screen's density. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
