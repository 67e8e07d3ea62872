/*
 * Shows a coupon-receiving dialog over the current top activity. It keeps one reference so that
 * each call dismisses the previous dialog before creating the next one.
 */
package com.cyvaza.xuecheng.helper

import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo
import com.cyvaza.xuecheng.ui.activitys.study.room.dialogs.CouponsRecvDialog

object RoomCourseCouponsDialogHelper {

    private var dialog: CouponsRecvDialog? = null

    fun showRoomCouponsDialog(courseCouponsBo: CourseCouponsBo) {
        dialog?.dismiss()
        val activity = AppActivityLifeCallback.topActivity ?: return
        dialog = CouponsRecvDialog(activity, courseCouponsBo)
        dialog?.show()
    }
}
