/*
 * Loads the protocol data from the common API through the base view model's request helper. It
 * then publishes the result in a LiveData that observers watch.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.ProtocolBo
import com.cyvaza.xuecheng.data.http.RetrofitClient

class ProtocolViewModel : BaseViewModel<ProtocolMvpView>() {

    private val mCommonApi = RetrofitClient.getCommonApi()

    val protocol = MutableLiveData<ProtocolBo>()

    /**
     * 获取所有协议
     */
    fun getProtocolAll() {
        request({
            mCommonApi.getProtocolAdd()
        }, {
            protocol.value = it
        })
    }
}
