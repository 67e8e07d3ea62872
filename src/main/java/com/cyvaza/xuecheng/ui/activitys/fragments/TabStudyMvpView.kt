package com.cyvaza.xuecheng.ui.activitys.fragments

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * View contract for the study tab with two string getters.
 */
interface TabStudyMvpView : BaseMvpView {
    fun getWaitNext(): String
    fun getRecommendNext(): String
}
