package com.cyvaza.xuecheng.ui.activitys.common

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel

/**
 * The picture viewer only shows what it was given, so its view model adds nothing to the base.
 */
class ShowImageViewModel : BaseViewModel<BaseMvpView>()
