/*
 * Supplies the paged study-materials list for a course by building request parameters and picking
 * one of two study API endpoints. The product ID and the "all" flag are read from the attached
 * view only when it is a CourseLearnMaterialsMvpView.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.HttpParam

class CourseLearnMaterialsViewModel : BaseListViewModel<StudyMaterialBo>() {

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<StudyMaterialBo>> {
        val baseParam = createParams(*getListParam())
        // On refresh, the parameters from getListParam() are discarded, so the request carries
        // only productId (when there is one).
        if (isRefresh) {
            baseParam.clear()
        }
        getProductId()?.apply {
            // Zero or negative IDs are left out of the request instead of being sent.
            if (this > 0) {
                baseParam["productId"] = this
            }
        }
        // isAll() chooses the endpoint: getStudyMaterialAllData when true, getStudyMaterialData
        // otherwise.
        return if (isAll()) {
            RetrofitClient.getStudyApi().getStudyMaterialAllData(baseParam)
        } else {
            RetrofitClient.getStudyApi().getStudyMaterialData(baseParam)
        }
    }

    fun getProductId(): Long? {
        // Returns null only when the view is of another type; a null productId on a matching view
        // is not turned into null.
        if (mvpView is CourseLearnMaterialsMvpView) {
            return (mvpView as CourseLearnMaterialsMvpView).productId!!
        }
        return null
    }

    fun isAll(): Boolean {
        return (mvpView as? CourseLearnMaterialsMvpView)?.isAll() == true
    }

}
