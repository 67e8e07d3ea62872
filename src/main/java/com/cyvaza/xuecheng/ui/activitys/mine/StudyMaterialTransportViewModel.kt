/*
 * Loads study material transport details for the order id the attached view supplies, then posts
 * either the result or the error to LiveData for observers. Call getData once a view is attached,
 * or the order id sent is null.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialTransportBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.dsl.HttpResultException

class StudyMaterialTransportViewModel : BaseViewModel<StudyMaterialTransportMvpView>() {

    val dataSuccess = MutableLiveData<StudyMaterialTransportBo>()
    val dataError = MutableLiveData<HttpResultException>()
    /**
     * Created lazily on first use, so no API client exists until getData runs.
     */
    private val mCourseApi: CourseApi by lazy { RetrofitClient.getCourseApi() }

    fun getData() {
        val params = createParams(
                "orderId" to mvpView?.getOrderId()
        )
        // isProgress is left at its default here. The setValue callbacks require main-thread
        // delivery.
        request(loader = {
            mCourseApi.getMaterialTransport(params)
        },
                success = dataSuccess::setValue,
                error = dataError::setValue
        )
    }
}
