package com.cyvaza.xuecheng.ui.activitys.fragments.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * Tells the view model whose inspections the page lists: the student's or the parent's.
 */
interface MyStudyInspectMvpView : BaseMvpView {

    fun isStudent(): Boolean

}
