/*
 * These View helpers convert units by display density, look up colours with compat support, and
 * edit a ViewGroup's layout parameters in place.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * The result is truncated: 3 dp at density 2.5 gives 7.
 */
fun View.dp2Px(dp:Int):Int = (dp * resources.displayMetrics.density).toInt()

fun View.px2Sp(px: Float)  = px /(resources.displayMetrics.scaledDensity) 

fun View.compatColor(colorRes: Int) = ContextCompat.getColor(context, colorRes)

fun ViewGroup.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    if (layoutParams != null) {
        val params = layoutParams as ViewGroup.LayoutParams
        params.block()
        layoutParams = params
    }
}
