/*
 * An empty view contract that adds nothing to BaseMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface MyCollectionMvpView : BaseMvpView {

}
