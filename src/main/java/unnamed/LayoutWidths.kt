/*
 * Taking the larger display side gives the landscape width even while the device is held upright.
 */
package unnamed

import com.cyvaza.xuecheng.App

/**
 * Widths of the room's two columns in landscape: the left one (teacher video and board) and the
 * right one (chat), which together fill the screen's long side.
 */
object LayoutWidths {
    private fun screenWidth(): Int {
        val metrics = App.appContext.resources.displayMetrics
        return maxOf(metrics.widthPixels, metrics.heightPixels)
    }

    /**
     * 1920 px gives 576 here; leftWidth takes the remainder, 1344, so the two add up exactly.
     */
    fun rightWidth(): Int = screenWidth() * 3 / 10

    fun leftWidth(): Int = screenWidth() - rightWidth()
}
