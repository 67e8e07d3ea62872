/*
 * Declares the view contract that supplies optional city and grade ids.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface HomeMvpView: BaseMvpView {
    fun getCityId(): Long?

    fun getGradeId(): Int?

}
