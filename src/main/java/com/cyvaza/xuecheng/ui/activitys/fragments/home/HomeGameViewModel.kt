package com.cyvaza.xuecheng.ui.activitys.fragments.home

import com.cyvaza.xuecheng.common.base.BaseViewModel
import unnamed.HomeGameMvpView

/** View model of a home game tab (BaseGameContentFragment). */
class HomeGameViewModel : BaseViewModel<HomeGameMvpView>()
