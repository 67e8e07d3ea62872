/*
 * Dialog callback that, on invoke, dismisses the dialog given to its constructor.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog

class CancelPlayDialogListener(private val dialog: ConfirmDialog) : Function1<ConfirmDialog, Unit> {
    override fun invoke(it: ConfirmDialog) {
        dialog.dismiss()
    }
}
