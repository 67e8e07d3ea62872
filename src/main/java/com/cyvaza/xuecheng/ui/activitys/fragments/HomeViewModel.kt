/*
 * Loads the home tab's data in a fixed chain. getSubjectList asks the study API for the subjects
 * of the view's grade and city, and only on success starts getTypeFilterData for the course type
 * filters. Each result lands in its own LiveData for the view to observe. A failed subject load
 * posts its error and never reaches the filter request.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * The home page: the subjects of the chosen grade and city, then the course type filters.
 */
class HomeViewModel : BaseViewModel<HomeMvpView>() {

    val subjectListSuccess = MutableLiveData<List<SubjectInfoBo>>()
    val subjectListError = MutableLiveData<HttpResultException>()

    val typeFilterDataSuccess = MutableLiveData<List<SubjectTypeFilterBo>>()

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    fun getSubjectList() {
        val params = createParams(
            "grade" to mvpView?.getGradeId(),
            "city" to mvpView?.getCityId()
        )
        request({
            mStudyApi.getSubjectList(params)
        }, {
            subjectListSuccess.value = it.list
            // Chained here, so the filter row is requested once per successful subject load and
            // never after a failed one.
            getTypeFilterData()
        }, error = {
            subjectListError.value = it
        })
    }

    /**
     * A failure hides the filter row (an empty list).
     */
    fun getTypeFilterData() {
        request({
            mStudyApi.getStudyCategoryTags(createParams())
        }, {
            typeFilterDataSuccess.value = it.list
        }, error = {
            typeFilterDataSuccess.value = null
        })
    }
}
