/*
 * View contract exposing the nickname text as a non-null string.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface SetNicknameMvpView : BaseMvpView {
    val nicknameText: String
}
