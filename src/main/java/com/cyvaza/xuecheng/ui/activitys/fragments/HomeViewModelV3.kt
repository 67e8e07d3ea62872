/*
 * Loads the home screen's data (subjects, category tags, banners and diagnosis lists) from
 * StudyApi and publishes each result or HttpResultException through its own LiveData. Request
 * parameters come from the attached view's grade, city and subject index, or, on refresh, from the
 * subject saved in GradeAreaChoiceSp. getSubjectList drives the main chain: on success it requests
 * the diagnosis list and the category tags for the chosen subject index. The subject list is
 * published only after the tags request finishes, whether it succeeds or fails.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.AdBannerBo
import com.cyvaza.xuecheng.data.bo.home.HumanAbilityDiagnosisBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import unnamed.ListUtils
import com.cyvaza.xuecheng.utils.Logger

class HomeViewModelV3 : BaseViewModel<HomeMvpViewV3>() {

    val subjectListSuccess = MutableLiveData<List<SubjectInfoBo>>()
    val subjectListError = MutableLiveData<HttpResultException>()

    val studyCategoryTagsSuccess = MutableLiveData<List<SubjectTypeFilterBo>>()
    val studyCategoryTagsError = MutableLiveData<HttpResultException>()

    val bannerListSuccess = MutableLiveData<List<AdBannerBo>>()
    val bannerListError = MutableLiveData<HttpResultException>()

    val getUserInfoSuccess = MutableLiveData<UserInfoBo>()

    val diagnosisListSuccess = MutableLiveData<List<HumanAbilityDiagnosisBo>>()
    val diagnosisListError = MutableLiveData<HttpResultException>()
    /**
     * Carries no data and only signals that the subject list was empty; it is posted an empty
     * string.
     */
    val diagnosisEmpty = MutableLiveData<Any>()

    /**
     * Built lazily, on the first request that uses it.
     */
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    /**
     * @param index 第几个学科对应的设诊断目录
     * @param datas 所有学科的集合
     */
    fun getHumanDiagnosisCatalogDatas(index: Int = 0, datas: List<SubjectInfoBo>?) {
        // When datas is non-empty, index must be within its bounds.
        if (ListUtils.isNotEmpty(datas)) {
            val id: Long? = datas!![index].id
            doGetHumanDiagnosisCatalogDatas(mvpView?.getGradeId(), id)

        } else {
            diagnosisEmpty.value = ""
        }
    }

    /**
     * Success publishes the response's list; failure publishes the exception.
     */
    fun doGetHumanDiagnosisCatalogDatas(gradeId: Int?, subjectId: Long?) {
        val params = createParams(
            "grade" to gradeId,
            "subjectId" to subjectId
        )
        request({
            mStudyApi.getHumanAbilityDiagnosis(params)
        }, {
            diagnosisListSuccess.value = it.list
        }, error = {
            diagnosisListError.value = it
        })
    }

    /**
     * Called only from getSubjectList's success path, so the subjects reach observers with the
     * selected one already marked.
     */
    private fun getStudyCategoryTags(index: Int = 0, datas: List<SubjectInfoBo>?) {

        request({
            mStudyApi.getStudyCategoryTags(createParams())
        }, {
            if (ListUtils.isNotEmpty(datas)) {
                // Changes the element in the passed list, e.g. index 2 marks the third subject as
                // selected.
                datas!![index].selected = true
            }
            // Subjects are published in both branches, so they still reach observers if the tags
            // request fails.
            subjectListSuccess.value = datas
            studyCategoryTagsSuccess.value = it.list
        }, error = {
            subjectListSuccess.value = datas
            studyCategoryTagsError.value = it
        })
    }

    fun getBannerList() {
        request({
            // the grade is read when the request actually runs
            val params = createParams(
                "grade" to mvpView?.getGradeId()
            )
            mStudyApi.getBannerList(params)
        }, {
            bannerListSuccess.value = it.list
        }, error = { bannerListError.value = it })
    }

    fun getSubjectList() {
        // Grade and city are read now, before the request runs, unlike in getBannerList.
        var grade = mvpView?.getGradeId()
        var areaCode = mvpView?.getCityId()
        val params = createParams(
            "grade" to grade,
            "city" to areaCode
        )
        request({
            mStudyApi.getSubjectList(params)
        }, {
            // Falls back to subject 0 when there is no view or index; both follow-up requests use
            // the same index.
            val index = mvpView?.getSubjectIndex() ?: 0
            getHumanDiagnosisCatalogDatas(index, it.list)
            getStudyCategoryTags(index, it.list)

        }, error = {
            Logger.d("onError() - it = $it")
            subjectListError.value = it
        })

    }

    /**
     * Uses the saved subject rather than a list index and reloads the tags without publishing
     * subjects again.
     */
    fun refreshDataBySubject() {
        val grade = mvpView?.getGradeId()
        val subjectId = GradeAreaChoiceSp.getSubjectInfoBo()?.id
        doGetHumanDiagnosisCatalogDatas(grade, subjectId)
        refreshStudyCategoryTags()
    }

    /**
     * Unlike getStudyCategoryTags, publishes only the tags and never re-emits or re-selects
     * subjects.
     */
    fun refreshStudyCategoryTags() {
        request({
            mStudyApi.getStudyCategoryTags(createParams())
        }, {
            studyCategoryTagsSuccess.value = it.list
        }, error = { studyCategoryTagsError.value = it })
    }
}
