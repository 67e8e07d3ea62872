/*
 * Supplies the MaterialDialog behaviour used for loading dialogs. It inflates the library's base
 * dialog layout and applies the loading theme whether or not dark mode is on. It paints that
 * layout with a rounded rectangle in the requested colour. The window constraints and the pre- and
 * post-show hooks are left empty, so this behaviour does not change window size.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window

import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.cyvaza.xuecheng.R

object LoadingDialogBehavior : DialogBehavior {

    override fun createView(
        creatingContext: Context,
        dialogWindow: Window,
        layoutInflater: LayoutInflater,
        dialog: MaterialDialog
    ): ViewGroup {
        // Inflating with no parent means the root's layout params are not resolved against a
        // container.
        return layoutInflater.inflate(R.layout.md_dialog_base, null, false) as ViewGroup
    }

    /**
     * This cast relies on createView returning the root of md_dialog_base, and it throws if that
     * root is not a DialogLayout.
     */
    override fun getDialogLayout(root: ViewGroup) = root as DialogLayout

    override fun setBackgroundColor(view: DialogLayout, color: Int, cornerRounding: Float) {
        GradientDrawable()
            .apply {
                cornerRadius = cornerRounding
                setColor(color)
            }
            .let(view::setBackground)
    }

    override fun getThemeRes(isDark: Boolean) = R.style.DialogLoading

    override fun onDismiss() = false

    override fun setWindowConstraints(
        context: Context,
        window: Window,
        view: DialogLayout,
        maxWidth: Int?
    ) {

    }


    override fun onPreShow(dialog: MaterialDialog) {

    }

    override fun onPostShow(dialog: MaterialDialog) {
    }
}
