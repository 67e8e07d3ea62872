/*
 * Exposes a nullable product id and a boolean isAll flag for a course materials view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface CourseLearnMaterialsMvpView : BaseMvpView {

    fun isAll(): Boolean

    val productId: Long?

}
