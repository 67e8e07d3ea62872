package com.cyvaza.xuecheng.ui.activitys.fragments

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * 功能描述:
 *      我的页面
 */
interface MineMvpView: BaseMvpView {

}
