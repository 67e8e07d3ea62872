/*
 * Base fragment that keeps its host activity, supplies a content background and shows toasts
 * through that activity. mActivity is only assigned in onAttach, so the toast helpers work only
 * between attach and detach. Every page-state call from BaseMvpView is an empty body here, so a
 * presenter can call them on any fragment with no effect until a subclass overrides them.
 */
package com.cyvaza.xuecheng.common.base

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Base of every fragment: keeps the host activity, gives the content background and shows toasts.
 * Page-state calls are no-ops until a layout with a state view supplies them.
 */
abstract class BaseFragment : Fragment(), BaseMvpView {

    /**
     * Set in onAttach; reading it before the first attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mActivity: FragmentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException if the host is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    /**
     * Background set on the content layout.
     */
    open fun fragmentBackground(): Drawable? = ColorDrawable(BG_COLOR_DEFAULT)

    /**
     * JvmOverloads gives Java callers a one-argument overload that uses the short duration.
     */
    @JvmOverloads
    fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        // Null and empty messages are dropped, so callers can pass a server message unchecked.
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(mActivity, msg, duration).show()
        }
    }

    @JvmOverloads
    fun toast(msg: String?, duration: Int = Toast.LENGTH_SHORT) = showToast(msg, duration)

    override fun showLoadingView() {}

    override fun showContentView() {}

    override fun showEmptyView() {}

    override fun showEmptyView(emptyTipText: String) {}

    override fun showEmptyView(icon: Int, emptyTipText: String) {}

    override fun showErrorView() {}
}
