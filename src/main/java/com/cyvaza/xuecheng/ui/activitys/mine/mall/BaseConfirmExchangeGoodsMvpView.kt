package com.cyvaza.xuecheng.ui.activitys.mine.mall

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * Exchange type of the goods being confirmed: 1 for a course, otherwise an entity.
 */
interface BaseConfirmExchangeGoodsMvpView : BaseMvpView {

    val exchangeType: Int

}
