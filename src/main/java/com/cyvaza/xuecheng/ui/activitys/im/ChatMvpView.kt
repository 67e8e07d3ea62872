/*
 * Marker view contract that adds no members beyond BaseMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface ChatMvpView: BaseMvpView {
}
