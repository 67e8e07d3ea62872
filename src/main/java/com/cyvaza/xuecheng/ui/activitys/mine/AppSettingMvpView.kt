/*
 * Adds two nullable integer settings, isEyeHelp and isOnlyWifi, to the base view contract.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface AppSettingMvpView : BaseMvpView {

    val isEyeHelp : Int?

    val isOnlyWifi : Int?
}
