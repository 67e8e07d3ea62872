/*
 * Shows the rules layout in a bottom dialog whose two top corners are rounded by the spacing_14
 * dimension. Its confirm button does nothing but dismiss the dialog.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.content.Context
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.utils.AppUtils

/**
 * 开票说明: the invoice rules shown from the invoice application's toolbar; "确定" closes it.
 */
class DrawInvoiceRulesDialog(context: Context) : BaseBottomDialog(context) {

    override fun getContentLayout(): Int = R.layout.dialog_draw_invoice_rules_layout

    override fun getTopLeftRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)

    override fun getTopRightRadius(): Int = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)

    init {
        findViewById<TextView>(R.id.confirmBtn).setOnClickListener { dismiss() }
    }
}
