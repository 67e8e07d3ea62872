/*
 * Holds one of two dialog kinds, chosen from the task reward in the given SystemDialogBo. Before
 * any setData, dialog is null, so addOnDismissListener and show do nothing.
 */
package com.cyvaza.xuecheng.helper

import android.app.Activity
import android.content.DialogInterface
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.ui.dialog.BaseTaskRewardDialog
import com.cyvaza.xuecheng.ui.dialog.TaskNoRewardDialog
import com.cyvaza.xuecheng.ui.dialog.TaskRewardDialog

/**
 * 任务完成弹窗: the reward dialog when the finished task brings rewards or a coupon, else the
 * no-reward dialog. setData picks the dialog, so it comes before the other calls.
 */
class TaskRewardDialogHelper(private val activity: Activity) {

    private var dialog: BaseTaskRewardDialog? = null

    fun setData(bo: SystemDialogBo) {
        val reward = bo.taskReward
        // A reward counts when the rewards list has an item or a coupon is present; a null
        // taskReward gives false, which means the no-reward dialog.
        val hasReward = !reward?.rewards.isNullOrEmpty() || reward?.coupon != null
        dialog = if (hasReward) TaskRewardDialog(activity) else TaskNoRewardDialog(activity)
        dialog?.setData(bo)
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dialog?.addOnDismissListener(listener)
    }

    fun show() {
        dialog?.show()
    }
}
