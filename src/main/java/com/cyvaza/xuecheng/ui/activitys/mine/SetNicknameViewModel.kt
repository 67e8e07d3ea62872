package com.cyvaza.xuecheng.ui.activitys.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * Posts the profile returned by the update to modifyProfileDataComplete, or the request failure to
 * modifyProfileDataCompleteError.
 */
class SetNicknameViewModel : BaseViewModel<SetNicknameMvpView>() {
    private val mAccountApi: AccountApi by lazy { RetrofitClient.getAccountApi() }

    val modifyProfileDataComplete = MutableLiveData<UserInfoBo>()
    val modifyProfileDataCompleteError = MutableLiveData<HttpResultException>()
    fun modifyProfileData() {
        // The nickname is read from the view when the call starts; with no view attached it is
        // null.
        val params = createParams("nickname" to mvpView?.getNickname())
        // The loading indicator is shown for this call.
        request(loader = { mAccountApi.modifyProfileData(params) },
                success = modifyProfileDataComplete::setValue,
                error = modifyProfileDataCompleteError::setValue,
                isProgress = true)
    }
}
