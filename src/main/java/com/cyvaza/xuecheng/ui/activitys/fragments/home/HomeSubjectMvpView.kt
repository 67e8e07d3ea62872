/*
 * Declares the values a home subject view reports: the type filter id, the recommend flag, the
 * grade, the city and the subject id.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface HomeSubjectMvpView : BaseMvpView {

    fun getTypeFilterId(): Long?

    fun isRecommend(): Boolean

    /**
     * 年级
     */
    fun getGrade(): Int?

    /**
     * 城市
     */
    fun getCity(): Long?

    /**
     * 分类 ID
     */
    fun getSubjectId(): Long?

}
