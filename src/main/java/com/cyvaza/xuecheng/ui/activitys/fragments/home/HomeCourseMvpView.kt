package com.cyvaza.xuecheng.ui.activitys.fragments.home

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * A course category page of the home subject (HomeCourseFragment): what its list is asked with.
 */
interface HomeCourseMvpView : BaseMvpView {

    /** Row style of the page: 1 system class, 2 ability class, 3 system class rows again. */
    fun getUIStyle(): Int?

    fun getGrade(): Int?

    /** The page's own id: the course category (tag) it lists. */
    fun getSubjectId(): Long?

    /** The subject chosen on the home tab. */
    fun getTypeFilterId(): Long?
}
