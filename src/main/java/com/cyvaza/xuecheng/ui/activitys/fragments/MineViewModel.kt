/*
 * Fetches the pending-payment count, account statistics and the user's own profile, but only while
 * a user is logged in, through the base class's request helper. Each success or failure is written
 * to its own LiveData for the view to observe. Profile loads also save the profile to UserInfoSp,
 * and a flag stops overlapping loads.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.AccountStatNumDataBo
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.pay.WaitPayCountBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.http.HttpParam
import unnamed.ToastUtils

class MineViewModel : BaseViewModel<MineMvpView>() {

    /**
     * Set before a profile request starts and cleared in both its success and error callbacks.
     */
    private var mSelfUserInfoLoading: Boolean = false
    private val mStudyApi by lazy {
        RetrofitClient.getStudyApi()
    }

    val waitPayCountSuccess = MutableLiveData<WaitPayCountBo>()
    val waitPayCountError = MutableLiveData<HttpResultException>()
    fun getWaitPayCount() {
        // Returns without posting anything, so observers get neither a value nor an error.
        if (!LoginSp.isLogin()) return
        request({ mStudyApi.getWaitPayCount(HttpParam.create()) },
            {
                waitPayCountSuccess.value = it
            },
            error = {
                waitPayCountError.value = it
            })
    }

    val accountStatNumSuccess = MutableLiveData<AccountStatNumDataBo>()
    val accountStatNumError = MutableLiveData<HttpResultException>()
    fun getAccountStatNum() {
        if (!LoginSp.isLogin()) return
        request({ RetrofitClient.getAccountApi().getAccountStatNum(createParams()) },
            {
                accountStatNumSuccess.value = it
            },
            error = {
                accountStatNumError.value = it
                ToastUtils.showToast(App.appContext, it.code.toString())
            })
    }

    val getUserInfoSuccess = MutableLiveData<UserInfoBo>()
    fun getSelfUserInfo() {
        if (!LoginSp.isLogin()) return
        // A second call made while one is in flight is dropped, not queued.
        if (mSelfUserInfoLoading) return
        mSelfUserInfoLoading = true
        request(
            { RetrofitClient.getAccountApi().getSelfUserInfo(createParams()) },
            {
                // The profile is saved before observers are notified, so they can read the new
                // data from UserInfoSp.
                UserInfoSp.INSTANCE.setUserInfo(it)
                getUserInfoSuccess.value = it
                mSelfUserInfoLoading = false
            },
            error = {
                mSelfUserInfoLoading = false
            }
        )
    }
}
