/*
 * Declares what the view supplies on request: a product subject id and SpecialLabelCacheBo entries
 * keyed by int.
 */
package com.cyvaza.xuecheng.ui.activitys.home

import android.util.SparseArray
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.data.bo.study.SpecialLabelCacheBo

interface SubjectSumupMvpView: BaseMvpView {
    fun getProductSubjectId(): Long
    fun getSparseArray(): SparseArray<SpecialLabelCacheBo>
}
