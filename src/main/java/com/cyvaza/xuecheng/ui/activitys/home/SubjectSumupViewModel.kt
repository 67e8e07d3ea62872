/*
 * Loads one product subject's detail, filtered by the labels the view has chosen, and publishes
 * the parts through LiveData. The view supplies the subject id and a sparse array of selected
 * labels, which become the request params. On success it emits the subject info, the course rows
 * wrapped as multi-item entries, and the filter groups after converting their labels into
 * selectable items. The request's Job is kept so that a forced reload can cancel the one still
 * running, while errors go to choiceDateListError.
 */
package com.cyvaza.xuecheng.ui.activitys.home

import android.util.Log
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo
import com.cyvaza.xuecheng.data.bo.study.SpecialLabelCacheBo
import com.cyvaza.xuecheng.data.bo.study.SpecialSubjectFilterBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem

class SubjectSumupViewModel : BaseViewModel<SubjectSumupMvpView>() {
    private val mStudyApi: StudyApi by lazy {
        RetrofitClient.getStudyApi()
    }
    val courseListSuccess = MutableLiveData<MutableList<HomeSubjectMultiItem>?>()
    val choiceDateListSuccess = MutableLiveData<List<SpecialSubjectFilterBo>?>()
    val specialInfoSuccess = MutableLiveData<SpecialInfoBo>()
    val choiceDateListError = MutableLiveData<HttpResultException>()

    private var mJob: Job? = null

    fun getCourseProductSubjectDetail(force: Boolean) {
        // Only a forced call cancels the previous request, and a normal call leaves it running
        // while mJob is replaced.
        if (force && mJob?.isCancelled != true) {
            mJob?.cancel()
        }
        val params = createParams()
        val view = mvpView as SubjectSumupMvpView
        params["productSubjectId"] = view.getProductSubjectId()

        val map: SparseArray<SpecialLabelCacheBo> = view.getSparseArray()
        val selLabelList = arrayListOf<SpecialLabelCacheBo>()

        // The labels param is sent only when the map has entries, and null values are skipped, so
        // keys {2: A, 5: null} send labels [A].
        if (map.size() > 0) {
            for (index in 0 until map.size()) {
                map.keyAt(index)
                val specialLabelCacheBo = map.valueAt(index)
                specialLabelCacheBo?.let {
                    selLabelList.add(it)
                }
            }
            params["labels"] = selLabelList
        }

        mJob = request({
            mStudyApi.getCourseProductSubjectDetail(params)
        }, { bo ->
            specialInfoSuccess.value = bo.productSubject

            courseListSuccess.value = bo.list?.map {
                HomeSubjectMultiItem.fromCourseInfo(it)
            }?.toMutableList()

            // A null or empty filterList becomes a new empty list, so observers never receive null
            // from this path.
            val filterList = if (bo.filterList.isNullOrEmpty()) {
                arrayListOf<SpecialSubjectFilterBo>()
            } else {
                bo.filterList!!
            }
            // 类型转换
            filterList.forEach {
                // Each label becomes a FilterSelectItem that carries the label as its value, and a
                // null labelList leaves mItemList empty.
                val tempList = arrayListOf<FilterSelectItem>()
                it.labelList?.forEach { bg ->
                    tempList.add(FilterSelectItem(bg.name, "0", value = bg))
                }
                it.mItemList = tempList
            }
            choiceDateListSuccess.value = filterList
        }, error = {
            Log.d("Wren", it.toString())
            if (it.code != -103) {
                // Errors with code -103 are logged but never published to observers.
                choiceDateListError.value = it
            }
        })
    }
}
