package com.cyvaza.xuecheng.common.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R

/**
 * Read once when this file is first loaded, so App.appContext must already be set by then; later
 * colour changes are not picked up.
 */
val BG_COLOR_DEFAULT = App.appContext.resources.getColor(R.color.colorBg)

/**
 * Base of every screen: page-state calls are no-ops until a layout with a state view supplies
 * them, and toasts go through showToast.
 */
abstract class BaseActivity : AppCompatActivity(), BaseMvpView {

    @JvmOverloads
    fun showToast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (!msg.isNullOrEmpty()) {
            Toast.makeText(this, msg, duration).show()
        }
    }

    override fun showLoadingView() {}

    override fun showContentView() {}

    override fun showEmptyView() {}

    override fun showEmptyView(emptyTipText: String) {}

    override fun showEmptyView(icon: Int, emptyTipText: String) {}

    override fun showErrorView() {}
}
