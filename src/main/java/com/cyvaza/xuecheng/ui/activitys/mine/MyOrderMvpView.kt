/*
 * View contract exposing the order list's page index, which MyOrderFragment takes from its
 * arguments.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface MyOrderMvpView : BaseMvpView {
    val page: Int
}
