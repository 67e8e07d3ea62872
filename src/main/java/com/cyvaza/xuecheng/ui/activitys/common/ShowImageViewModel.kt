package com.cyvaza.xuecheng.ui.activitys.common

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel

/**
 * View model of the full-screen media screen; the screen makes no requests.
 */
class ShowImageViewModel : BaseViewModel<BaseMvpView>()
