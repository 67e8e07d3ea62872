package com.cyvaza.xuecheng.common.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A title, a message and a cancel / confirm pair of buttons. Confirm calls its listener; cancel
 * only closes. Set up either way: title/content/cancel/ok + setOnClickListenerOk, or
 * setTitleText/setContentText/showCancelButton/setConfirmText + setOnConfirmListener.
 */
class CommonConfirmDialog(context: Context) : Dialog(context) {

    interface OnClickListener {
        fun onClick(dialog: CommonConfirmDialog)
    }

    interface OnConfirmListener {
        fun onConfirm(commonConfirmDialog: CommonConfirmDialog)
    }

    private var titleText: String = ""
    private var contentText: String = ""
    private var cancelText: String = "取消"
    private var okText: String = "确定"
    private var cancelShown = true
    private var onClickListenerOk: OnClickListener? = null
    var onConfirmListener: OnConfirmListener? = null

    fun title(title: String) = apply { titleText = title }

    fun content(content: String) = apply { contentText = content }

    fun cancel(cancel: String) = apply { cancelText = cancel }

    fun ok(ok: String) = apply { okText = ok }

    fun setOnClickListenerOk(listener: OnClickListener) {
        onClickListenerOk = listener
    }

    fun setTitleText(title: String) = title(title)

    fun setContentText(content: String) = content(content)

    fun showCancelButton(show: Boolean) = apply { cancelShown = show }

    fun setConfirmText(confirm: String) = ok(confirm)

    @JvmName("setOnConfirmListenerOf")
    fun setOnConfirmListener(listener: OnConfirmListener) {
        onConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        if (titleText.isNotEmpty()) layout.addView(TextView(context).apply { text = titleText })
        layout.addView(TextView(context).apply { text = contentText })
        val buttons = LinearLayout(context)
        if (cancelShown) buttons.addView(Button(context).apply {
            text = cancelText
            setOnClickListener { dismiss() }
        })
        buttons.addView(Button(context).apply {
            text = okText
            setOnClickListener {
                dismiss()
                onClickListenerOk?.onClick(this@CommonConfirmDialog)
                onConfirmListener?.onConfirm(this@CommonConfirmDialog)
            }
        })
        layout.addView(buttons)
        setContentView(layout)
    }
}
