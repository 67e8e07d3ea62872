/*
 * Lets the change-course view model read the reason the user typed.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * The reason the user typed for changing the course.
 */
interface ApplyChangeCourseMvpView : BaseMvpView {

    fun getChangeCourseReasonText(): String?

}
