package com.cyvaza.xuecheng.ui.activitys.common

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * View of the protocol list; the view model reads nothing from it beyond the page states.
 */
interface ProtocolMvpView : BaseMvpView
