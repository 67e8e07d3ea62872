package com.cyvaza.xuecheng.ui.activitys.fragments

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * View contract for the study tab: the paging cursors of its two course lists.
 */
interface TabStudyMvpView : BaseMvpView {
    fun getCommonCourseNext(): String?
    fun getFreeCourseNext(): String?
}
