/*
 * Fills a CommonConfirmDialog from a SystemDialogBo in a single setData call. On confirm, the
 * notice's url and the activity given at construction are passed to AppSchemeNavManager.
 */
package com.cyvaza.xuecheng.ui.dialog

import android.app.Activity
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.manager.AppSchemeNavManager

/**
 * 错过预约 / 课时不足 提醒: the notice's title and text, its own button texts; confirming opens
 * the notice's link.
 */
class MissSubscribeDialog(private val activity: Activity) : CommonConfirmDialog(activity) {

    fun setData(bo: SystemDialogBo) {
        setTitleText(bo.title)
        setMessage(bo.spanSubtitle)
        // Button texts are replaced only when the notice supplies them; otherwise the dialog keeps
        // its own texts.
        bo.confirmText?.let { setConfirmText(it) }
        bo.cancelText?.let { setCancelText(it) }
        setOnConfirmListener(object : OnConfirmListener {
            override fun onConfirm(dialog: CommonConfirmDialog) {
                AppSchemeNavManager.urlNavTo(activity, bo.url)
            }
        })
    }
}
