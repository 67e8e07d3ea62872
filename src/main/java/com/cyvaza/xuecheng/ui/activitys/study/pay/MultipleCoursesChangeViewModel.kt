package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel

/**
 * MultipleCoursesChangeActivity's view model: the screen calls nothing on it yet.
 */
class MultipleCoursesChangeViewModel : BaseViewModel<BaseMvpView>()
