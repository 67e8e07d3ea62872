/*
 * Each method forwards to the extension of the same name; showView and hideView are further
 * aliases of show and hide.
 */
package unnamed

import android.view.View

/**
 * The view helpers of ViewExt.kt in static form, for Java and for Kotlin callers that name the class.
 */
object ViewUtils {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun visible(view: View) = view.visible()

    @JvmStatic
    fun gone(view: View) = view.gone()

    @JvmStatic
    fun invisible(view: View) = view.invisible()

    @JvmStatic
    fun isVisible(view: View): Boolean = view.isVisible()

    @JvmStatic
    fun isGone(view: View): Boolean = view.isGone()

    @JvmStatic
    fun showView(view: View) = view.show()

    @JvmStatic
    fun hideView(view: View) = view.hide()

    /**
     * Asks for a new layout pass of the view.
     */
    @JvmStatic
    fun refreshLayout(view: View) {
        // Only schedules the pass for this view and its parents; measuring and layout happen later
        // on the main thread.
        view.requestLayout()
    }
}
