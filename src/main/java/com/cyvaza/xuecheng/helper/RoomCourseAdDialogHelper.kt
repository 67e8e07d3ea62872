/*
 * Shows one course ad dialog at a time over the current top activity. It dismisses any dialog from
 * an earlier call, then builds the live-room variant when the top activity is the study live room
 * and the general ad dialog otherwise.
 */
package com.cyvaza.xuecheng.helper

import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.ui.activitys.study.room.dialogs.RoomAdDialog
import com.cyvaza.xuecheng.ui.dialog.AdDialog
import com.cyvaza.xuecheng.ui.dialog.BaseAdDialog

object RoomCourseAdDialogHelper {

    private var sAdDialog: BaseAdDialog? = null

    fun showRoomAdDialog(adCourseBo: AdCourseDataBo){
        sAdDialog?.dismiss()
        // With no top activity the old dialog is still dismissed, but nothing new is created and
        // the stale reference is kept.
        val activity = AppActivityLifeCallback.topActivity ?: return
        sAdDialog = if (activity is StudyLiveRoomActivity) {
            RoomAdDialog(activity, adCourseBo)
        } else {
            AdDialog(activity, adCourseBo)
        }
        sAdDialog?.show()
    }
}
