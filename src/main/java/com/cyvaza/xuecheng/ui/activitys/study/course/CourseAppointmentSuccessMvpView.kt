/*
 * The appointment success screen implements this so its view model can read the order and ask the
 * screen to save the code image.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * The appointed order, which may be null, and saving the teacher's QR code.
 */
interface CourseAppointmentSuccessMvpView : BaseMvpView {

    fun getOrderId(): Long?

    fun saveQRCode()

}
