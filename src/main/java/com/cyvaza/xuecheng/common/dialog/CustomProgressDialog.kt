/*
 * Progress dialog built in code: a vertical panel with a spinner above a white message text. The
 * message view is created with the dialog, so setMessage works both before and after the dialog is
 * shown. The window background is cleared so only the padded panel is visible.
 */
package com.cyvaza.xuecheng.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Small modal progress dialog: a spinner with a message underneath.
 */
class CustomProgressDialog(context: Context) : Dialog(context) {

    /**
     * Built with the object, not in onCreate, so a message set before show() is kept.
     */
    private val messageView = TextView(context).apply {
        setTextColor(Color.WHITE)
        textSize = 14f
        gravity = Gravity.CENTER
    }

    companion object {
        @JvmStatic
        fun create(context: Context): CustomProgressDialog = CustomProgressDialog(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 20 density-independent pixels turned into pixels, e.g. 60 px at density 3.
        val padding = (context.resources.displayMetrics.density * 20).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(Color.parseColor("#B3000000"))
            addView(ProgressBar(context))
            addView(messageView)
        })
        // Clears the default dialog window background so only the panel is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setMessage(message: CharSequence?) {
        messageView.text = message
    }
}
