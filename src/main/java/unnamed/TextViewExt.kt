/*
 * resId 0 clears the left drawable while the other three stay, all reset to their intrinsic
 * bounds; click passes the view typed as itself.
 */
package unnamed

import android.view.View
import android.widget.TextView

/** Puts the drawable at the start (left) of the text, keeping the other compound drawables. */
fun TextView.setLeftDrawable(resId: Int) {
    val d = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(if (resId == 0) null else context.getDrawable(resId), d[1], d[2], d[3])
}

/** Runs the block with the view on each click. */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener { block(this) }
}
