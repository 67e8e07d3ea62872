package com.cyvaza.xuecheng.ui.activitys.mine

import androidx.lifecycle.MutableLiveData

import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.UserSettingBo
import com.cyvaza.xuecheng.data.http.RetrofitClient


import com.cyvaza.xuecheng.dsl.HttpResultException

class AppSettingViewModel : BaseViewModel<AppSettingMvpView>() {

    private val mAccountApi by lazy { RetrofitClient.getAccountApi() }
    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    val userSettingSuccess = MutableLiveData<UserSettingBo>()
    val userSettingError = MutableLiveData<HttpResultException>()

    fun appSetting() {
        // Both values are read from the view when this runs; if the view is gone, each is sent as
        // null.
        val param = createParams(
            "onlyWifi" to mvpView?.onlyWifi(),
            "isEyeHelp" to mvpView?.isEyeHelp()
        )
        // Success and failure go out on separate LiveData, so observers must watch both.
        request(
            { mAccountApi.appSetting(param) },
            { userSettingSuccess.value = it },
            error = { userSettingError.value = it }
        )
    }
}
