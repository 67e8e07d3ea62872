/*
 * Holds the splash screen's base config in a private MutableLiveData and exposes it read-only, so
 * only this view model can post values; nothing shown here sets one.
 */
package com.cyvaza.xuecheng.ui.activitys

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.AppBaseConfig

/**
 * Splash screen's view model: holds the base config the screen observes.
 */
class AppConfigViewModel : BaseViewModel<BaseMvpView>() {
    private val baseConfigData = MutableLiveData<AppBaseConfig>()

    fun getBaseConfigData(): LiveData<AppBaseConfig> = baseConfigData
}
