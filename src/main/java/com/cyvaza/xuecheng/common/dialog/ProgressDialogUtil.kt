/*
 * Keeps at most one global progress dialog. It is shown on the activity that
 * AppActivityLifeCallback reports as top, and any dialog already showing is dismissed first. When
 * there is no top activity, or it is finishing, nothing is shown and the reference stays null.
 */
package com.cyvaza.xuecheng.common.dialog

import android.app.ProgressDialog
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.App

/**
 * One global progress dialog over the top activity; show replaces the one showing.
 */
object ProgressDialogUtil {
    private var dialog: ProgressDialog? = null

    @JvmStatic
    @JvmOverloads
    fun show(message: String = "") {
        // The default dialog cannot be dismissed with the back key.
        show(message, false)
    }

    @JvmStatic
    fun show(resid: Int, cancel: Boolean) {
        show(App.getAppContext().getString(resid), cancel)
    }

    private fun show(message: String, cancel: Boolean) {
        // Dismissing first means two shows in a row leave one dialog, not two stacked.
        dismiss()
        val activity = AppActivityLifeCallback.topActivity ?: return
        if (activity.isFinishing) return
        dialog = ProgressDialog(activity).apply {
            setMessage(message)
            setCancelable(cancel)
            show()
        }
    }

    @JvmStatic
    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        // Cleared even when the dialog was not showing, so no activity is held after dismiss.
        dialog = null
    }
}
