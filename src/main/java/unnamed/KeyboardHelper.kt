/*
 * attach registers a global layout listener on the activity's content view and returns it; nothing
 * here removes it, so the caller must unregister it when done.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard of an activity: the keyboard counts as shown when the visible part of
 * the window is clearly shorter than the content view. On each change the listener is told, and
 * an opening keyboard closes the bottom panel.
 */
object KeyboardHelper {

    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    @JvmStatic
    fun attach(activity: Activity, panel: View?, listener: VisibilityListener?): ViewTreeObserver.OnGlobalLayoutListener {
        val content = activity.findViewById<View>(android.R.id.content)
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            private var lastVisible = false

            override fun onGlobalLayout() {
                val rect = Rect()
                content.getWindowVisibleDisplayFrame(rect)
                val rootHeight = content.rootView.height
                if (rootHeight <= 0) return
                // A gap over a fifth of the root counts as a keyboard: root 2000 with visible
                // bottom 1500 leaves 500 > 400, shown; bottom 1900 leaves 100, hidden.
                val visible = rootHeight - rect.bottom > rootHeight / 5
                // Only changes pass; lastVisible starts false, so a first hidden layout reports
                // nothing.
                if (visible == lastVisible) return
                lastVisible = visible
                if (visible) {
                    // The panel is only hidden here; a closing keyboard does not bring it back.
                    panel?.visibility = View.GONE
                }
                listener?.onVisibilityChanged(visible)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        return layoutListener
    }
}
