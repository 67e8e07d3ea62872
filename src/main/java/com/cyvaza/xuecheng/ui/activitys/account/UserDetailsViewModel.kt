/*
 * Loads a user's profile through the account API, using the user ID taken from the attached view.
 * It publishes the profile and any failure on two separate LiveData streams, which the view
 * observes.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.dsl.HttpResultException
import unnamed.UserDetailsMvpView

class UserDetailsViewModel : BaseViewModel<UserDetailsMvpView>() {

    private val userInfoLiveData = MutableLiveData<UserInfoBo>()
    private val userInfoErrorLiveData = MutableLiveData<HttpResultException>()

    val userInfoComplete: MutableLiveData<UserInfoBo>
        get() = userInfoLiveData

    val userInfoError: MutableLiveData<HttpResultException>
        get() = userInfoErrorLiveData

    /**
     * Created on the first call by invoking AccountApiProvider, so the API is fetched only when a
     * request is actually made.
     */
    private val mAccountApi: AccountApi by lazy(AccountApiProvider)

    fun getUserInfo() {
        // The uId comes from mvpView and is null when no view is attached.
        val params = createParams(
            "uId" to mvpView?.getUId()
        )
        request({
            mAccountApi.getUserInfo(params)
        }, {
            // Setting value directly on LiveData requires these callbacks to run on the main
            // thread.
            userInfoLiveData.value = it
        }, error = {
            userInfoErrorLiveData.value = it
        })
    }

}
