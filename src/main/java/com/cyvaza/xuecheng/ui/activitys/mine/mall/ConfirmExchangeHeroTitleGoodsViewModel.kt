/*
 * Sends a badge exchange through BaseViewModel.request and reports the outcome on two LiveData
 * that the screen observes.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * 兑换发言徽章：用小红花兑换所选天数，结果发到 exchangeSuccess（天数）或 exchangeError
 */
class ConfirmExchangeHeroTitleGoodsViewModel : BaseViewModel<BaseMvpView>() {

    val exchangeSuccess = MutableLiveData<Int>()
    val exchangeError = MutableLiveData<HttpResultException>()

    fun exchange(days: Int) {
        val params = createParams("days" to days)
        // On success the value posted is the requested days, not anything read from the response.
        // On error the HttpResultException is posted as it is, so the screen can read its fields.
        request(
            loader = { RetrofitClient.getAccountApi().exchangeHeroTitle(params) },
            success = { exchangeSuccess.value = days },
            error = { exchangeError.value = it },
            isProgress = true
        )
    }
}
