/*
 * View contract exposing area, grade and gender, each of which may be null.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface PersonalDataSettingMvpView : BaseMvpView {

    val area: Long?
    val grade: Int?
    val gender: Int?
}
