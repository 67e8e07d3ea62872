/*
 * Fetches study-inspection records from the study API, one page per load. getLoader checks the
 * attached view on each call to pick student or parent mode, then a private helper builds the
 * paging parameters, adds the type and sends the request.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.StudyInspectBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

class MyStudyInspectViewModel : BaseListViewModel<StudyInspectBo>() {

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    override suspend fun getLoader(
        isRefresh: Boolean,
        param: HttpParam?
    ): HttpResult<HttpListBo<StudyInspectBo>> {
        val ew = mvpView
        return getParentStudyInspectDatas(
            isRefresh,
            if (ew is MyStudyInspectMvpView) ew.isStudent() else true
        )
    }

    private suspend fun getParentStudyInspectDatas(
        refresh: Boolean,
        isStudent: Boolean
    ): HttpResult<HttpListBo<StudyInspectBo>> {
        // A refresh passes null to getListParam, while other loads use its default argument.
        val ly = if (refresh) createParams(*getListParam(null)) else createParams(*getListParam())
        ly["type"] = if (isStudent) 1 else 2
        return mStudyApi.getStudyInspectList(ly)
    }
}
