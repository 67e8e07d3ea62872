/*
 * Sends a group's quiet setting to the group API and reports the outcome through two LiveData
 * fields for the view to observe. groupInfoSetting reads the group and the mute state from the
 * attached view, then hands the call to request with callbacks that set the matching field.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class ChatClassDetailViewModel : BaseViewModel<ChatClassDetailMvpView>() {
    /**
     * Created on first access, so the API is only fetched once groupInfoSetting runs.
     */
    private val mGroupApi by lazy { RetrofitClient.getGroupApi() }

    val onGroupInfoSettingError = MutableLiveData<HttpResultException>()
    val onGroupInfoSettingComplete = MutableLiveData<String>()

    fun groupInfoSetting() {
        // With no view attached, both values sent are null.
        val params = createParams(
            "imGroup" to mvpView?.getImGroup(),
            "isQuiet" to isQuiet()
        )

        // Success stores the returned string; failure stores the HttpResultException.
        request(
            loader = { mGroupApi.groupInfoSetting(params) },
            success = { onGroupInfoSettingComplete.value = it },
            error = { onGroupInfoSettingError.value = it }
        )
    }

    // 1 when the group is muted, 0 otherwise; null without a view
    private fun isQuiet(): Int? {
        return if (mvpView != null)
            if (mvpView?.isQuiet()!!) 1 else 0
        else null
    }
}
