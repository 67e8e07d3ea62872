package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseViewModel

/**
 * 申请换课 (ApplyChangeCourseActivity): the screen calls nothing on it yet.
 */
class ApplyChangeCourseViewModel : BaseViewModel<ApplyChangeCourseMvpView>()
