/*
 * Reports this device's identifiers and push registration ID to the server, retrying whenever
 * connectivity returns. Each start command runs getOaidAndReportDevPush, which may first fetch an
 * OAID through the MDID SDK on a worker thread, with a five-second main-thread fallback. It then
 * calls reportDevPush, which sends the HTTP request. Success stops the service. Failure registers
 * a network receiver that reruns the same flow. The SDK flags are kept in fields, while the OAID
 * and its support flag persist in InstallSp.
 */
package com.cyvaza.xuecheng.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.sp.InstallSp
import kotlin.concurrent.thread
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.utils.DeviceUtils
import com.cyvaza.xuecheng.common.utils.DeviceUuidFactory
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import unnamed.OaidUtils

/**
 * Description:上报服务
 */
class ReportService : BaseService() {

    companion object {
        @JvmOverloads
        fun startReportService(showLoading: Boolean = false, cancelable: Boolean = true): ComponentName? {
            return try{
                Logger.debug("start service")
                val intent = Intent(App.getAppContext(), ReportService::class.java)
                intent.putExtra("extra_show_loading", showLoading)
                intent.putExtra("extra_loading_cancelable", cancelable)
                App.getInstance().startService(intent)
            }catch (e:Throwable){
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Stays null until a report fails, so onDestroy only unregisters a receiver that was actually
     * registered.
     */
    private var mNetworkReceiver: NetWorkChangeReceive? = null
    /**
     * Bound to the main looper, so the fallback reportTask always runs on the main thread,
     * whichever thread posted it.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * These flags are read and written from worker threads started in getOaidAndReportDevPush.
     */
    private var isDoingInitSdk = false
    private var isInitSdkSuccess = false
    private var isReportOaid = true//是否需要上报oaid
    /**
     * Fallback report posted five seconds after InitSdk starts. It fires only if nothing removed
     * it by then.
     */
    private val reportTask = object : Runnable {
        override fun run() {
            Logger.debug("reportTask running")
            doReportDevPush()
        }
    }
    /**
     * Stores the support flag and, when supported, the OAID in InstallSp before reporting. When
     * the supplier is null, it reports without storing an OAID.
     */
    private val iIdentifierListener = object : IIdentifierListener {
        override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {
            Logger.debug("OnSupport： $isSupport, oaid=${idSupplier?.oaid}")
            InstallSp.isOaidSupport = isSupport//是否支持Oaid
            if (idSupplier == null) {
                doReportDevPush()
            } else {
                if (isSupport) {
                    InstallSp.oaid = idSupplier.oaid
                }
                doReportDevPush()
            }
        }
    }

    //注册网络监听广播接收器
    private fun registerReceiver() {
        // The null check keeps repeated failures from registering a second receiver.
        if (mNetworkReceiver == null) {
            val intentFilter: IntentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            mNetworkReceiver = NetWorkChangeReceive()
            registerReceiver(mNetworkReceiver, intentFilter)
        }
    }

    /**
     * Any error while building or sending the report is printed and swallowed, so worker threads
     * and the receiver callback never crash.
     */
    private fun doReportDevPush(intent: Intent? = null) {
        try {
            reportDevPush(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Goes straight to the report unless OAID reporting is allowed, no OAID is stored yet and the
     * device was recorded as supporting it. Only that direct path passes the intent on, so the
     * loading-dialog extras are ignored whenever the SDK path is taken.
     */
    private fun getOaidAndReportDevPush(intent: Intent? = null) {
        Logger.debug("getOaidAndReportDevPush: ${InstallSp.oaid}")
        val isLimited: Boolean = OaidUtils.isOaidLimited()
        isReportOaid = isLimited.not()
        Logger.debug("isReportOaid: $isReportOaid")
        if (isReportOaid && (InstallSp.oaid.isNullOrEmpty() && InstallSp.isOaidSupport)) {//上报Oaid,但是InstallSp.oaid为空，同时InstallSp.isOaidSupport=true
            thread {
                try {
                    if (isInitSdkSuccess) {
                        Logger.debug("getOaidAndReportDevPush 11111")
                        doReportDevPush()
                    } else if (isDoingInitSdk.not()) {//未执行initSdk方法
                        Logger.debug("getOaidAndReportDevPush 222222")
                        // Marked before InitSdk is called, so a call arriving during
                        // initialisation takes the "33333" branch and reports without waiting.
                        isDoingInitSdk = true
                        mHandler.removeCallbacks(reportTask)
                        mHandler.postDelayed(reportTask, 5000)
                        // The fallback reportTask is queued before InitSdk so a report still goes
                        // out after 5 seconds if the call does not return; it is removed again
                        // once InitSdk returns: an error code reports here, the async answer leaves
                        // the identifier listener to do the report.
                        val errCode: Int = MdidSdkHelper.InitSdk(App.appContext, true, iIdentifierListener)
                        // Set once InitSdk returns, whatever the code. Later calls then report at
                        // once instead of initialising again.
                        isInitSdkSuccess = true
                        mHandler.removeCallbacks(reportTask)
                        // The four listed codes other than 1008614 report immediately. 1008614
                        // leaves the report to iIdentifierListener. Unlisted codes only log, so no
                        // report is sent from here.
                        when (errCode) {
                            1008612 -> { Logger.debug("不支持"); doReportDevPush() }
                            1008613 -> { Logger.debug("加载配置文件出错"); doReportDevPush() }
                            1008611 -> { Logger.debug("不支持的设备厂商"); doReportDevPush() }
                            1008614 -> Logger.debug("获取 接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
                            1008615 -> { Logger.debug("反射调"); doReportDevPush() }
                            else -> Logger.debug("其他")
                        }
                    } else {
                        Logger.debug("getOaidAndReportDevPush 33333")
                        doReportDevPush()
                    }
                } catch (t: Throwable) {
                    // A failure in the SDK call still results in a report, just without an OAID.
                    Logger.debug("getOaidAndReportDevPush 444444")
                    t.printStackTrace()
                    doReportDevPush()
                }
            }
        } else {
            Logger.debug("getOaidAndReportDevPush 555555")
            doReportDevPush(intent)
        }
    }

    private fun reportDevPush(intent: Intent? = null) {
        Logger.debug("reportDevPush")
        // With no intent, as on retries and SDK paths, the defaults are no dialog and a cancelable
        // one.
        val showLoading: Boolean = intent?.getBooleanExtra("extra_show_loading", false) ?: false
        val cancelable: Boolean = intent?.getBooleanExtra("extra_loading_cancelable", true) ?: true
        HttpRequest<String>().apply {
            // Reads identifiers at request time, so a retry picks up an OAID or push ID stored
            // after the first attempt.
            start = {
                with(InstallSp) {
                    val imei: String? = InstallSp.imei
                    val imei2: String? = InstallSp.imei2
                    val mac: String? = DeviceUtils.getWifiMacAddress()
                    val width: Int = application.resources.displayMetrics.widthPixels
                    val height: Int = application.resources.displayMetrics.heightPixels
                    val regId: String? = JPushInterface.getRegistrationID(GlobalContext.getContext())
                    val tag: String? = DeviceUuidFactory.getInstance().uuid
                    Logger.debug("pushRegId: $regId")
                    // The literal 1 and the nulls are passed unchanged to
                    // CommonApiRequest.reportDevPush.
                    CommonApiRequest.reportDevPush(
                        imei, imei2, mac, width, height, 1, null,
                        regId, tag, null, null, null
                    )
                }
            }

            // The service stops only after a successful report, so it stays alive to retry after
            // failures.
            onSuccess = {
                Logger.info("设备上报：成功")
                stopSelf()
            }

            // Leaves the service running with a network listener, so the next available connection
            // starts the whole flow again.
            onError = { code: Int, message: String? ->
                Logger.info("设备上报失败：${code} ${message}")
                registerReceiver()//设备上报失败，注册网络监听广播接收器，待网络恢复时再次上报
            }
        }.request(null, showLoading, R.string.progress_loading, cancelable)
    }

    /**
     * Returns null because the service is start-only and does not support binding.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Logger.debug("onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.debug("onCreate")
    }

    /**
     * Unregisters the network receiver so it is not leaked once the service stops.
     */
    override fun onDestroy() {
        super.onDestroy()
        mNetworkReceiver?.let {
            unregisterReceiver(it)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("onStartCommand")
        getOaidAndReportDevPush(intent)
        // The report itself runs asynchronously. The base class's return value decides restart
        // behaviour.
        return super.onStartCommand(intent, flags, startId)
    }

    inner class NetWorkChangeReceive : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            val connectivityManager: ConnectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // Reacts only when an active network is available, so disconnect broadcasts do not
            // trigger a report.
            if (networkInfo != null && networkInfo.isAvailable) {
                getOaidAndReportDevPush()
            }
        }
    }

}
