package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface PurchasedCourseDetailsMvpView : BaseMvpView {

    /**
     * Non-null, unlike the other views: the details screen always needs a product.
     */
    val productId: Long

    /** True for the original course page, false for the "Again" one. */
    fun isOriginal(): Boolean

}
