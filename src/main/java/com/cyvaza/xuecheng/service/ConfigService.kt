/*
 * Fetches the app's base configuration over HTTP, saves it, and reports the outcome through
 * LiveEventBus events. Both onStartCommand and onBind lead into getBaseConfig, which reads
 * loading-dialog flags from the intent built by the companion start(). On failure it registers a
 * network-change receiver whose broadcasts retry the fetch. On success it stores the config, stops
 * the service and unregisters that receiver. mJob and mReceiverRegistered are shared by these
 * paths to prevent overlapping requests and double registration.
 */
package com.cyvaza.xuecheng.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.IBinder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger

class ConfigService : BaseService() {

    /**
     * Holds the in-flight request. A new fetch starts only when this is null or completed.
     */
    private var mJob: Job? = null

    /**
     * Assigned only in onError, so it must not be read until mReceiverRegistered is true.
     */
    private lateinit var mNetworkReceiver: BroadcastReceiver

    private var mReceiverRegistered = false

    private fun getBaseConfig(intent: Intent? = null) {
        // Skip while a previous request is still running
        if (mJob == null || mJob!!.isCompleted) {
            // Defaults used for receiver-triggered retries, which pass no intent: no loading
            // dialog, and cancelable if one were shown.
            var showLoading = false
            var cancelLoading = true
            if (intent != null) {
                showLoading = intent.getBooleanExtra("extra_show_loading", false)
                cancelLoading = intent.getBooleanExtra("extra_loading_cancelable", true)
            }
            mJob = HttpRequest<AppBaseConfig>().run {
                start = {
                    CommonApiRequest.getBaseConfig()
                }
                onComplete = {
                    Logger.log("获取配置开始")
                }
                // The success path calls stopSelf before it unregisters the receiver, and writes
                // the fixed version values into AppSettingSp after the config is saved.
                onSuccess = { it: HttpResult<AppBaseConfig> ->
                    Logger.log("获取配置成功")
                    val bo = it.data
                    AppSettingSp.INSTANCE.saveBaseConfig(bo)
                    LiveEventBus.get("event_get_base_config_success", AppBaseConfig::class.java).post(bo)
                    stopSelf()
                    Logger.log("获取配置服务关闭")
                    AppSettingSp.INSTANCE.appVersionCode = 883
                    AppSettingSp.INSTANCE.appApiVersion = "2"
                    if (mReceiverRegistered) {
                        // The receiver is registered only after an earlier attempt failed, so the
                        // check avoids unregistering one that is not registered.
                        unregisterReceiver(mNetworkReceiver)
                        mReceiverRegistered = false
                    }
                }
                onFinally = {
                    LiveEventBus.get("event_get_base_config_completed", Unit::class.java).post(Unit)
                }
                // Only the first failure registers the receiver. Later failures reuse it, so one
                // network change triggers one retry attempt.
                onError = { code, msg ->
                    Logger.log("获取配置失败$code, $msg")
                    LiveEventBus.get("event_get_base_config_error", String::class.java).post(msg)
                    if (!mReceiverRegistered) {
                        val intentFilter = IntentFilter()
                        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                        // A fresh receiver instance is created each time, which keeps registration
                        // paired with the unregisterReceiver call on success.
                        mNetworkReceiver = NetworkReceiver()
                        registerReceiver(mNetworkReceiver, intentFilter)
                        mReceiverRegistered = true
                    }
                }
                // The loading flags come from the intent or from the defaults above. The dialog
                // text is the progress_loading string.
                request(null, showLoading, R.string.progress_loading, cancelLoading)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        getBaseConfig(intent)
        // No binder is returned, so binding only serves to trigger the fetch.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getBaseConfig(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    inner class NetworkReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // No intent is passed, so retries never show a loading dialog. Broadcasts that arrive
            // while mJob is still running are ignored by the check in getBaseConfig.
            getBaseConfig()
        }

    }

    companion object {

        /**
         * 启动获取配置的服务
         * @param showLoading 是否展示全局加载框，默认不展示
         * @param cancelable 全局加载框是否可以取消
         */
        fun start(showLoading: Boolean = false, cancelable: Boolean = true): ComponentName? = try {
            // startService can throw, for example when the app may not start services. The catch
            // then returns null instead of a ComponentName.
            Intent(App.getAppContext(), ConfigService::class.java).let {
                it.putExtra("extra_show_loading", showLoading)
                it.putExtra("extra_loading_cancelable", cancelable)
                App.getInstance().startService(it)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

    }

}
