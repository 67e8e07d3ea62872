/*
 * Runs the launch screen: it turns away relaunches, asks once for user-agreement consent, makes
 * sure a base config is cached, requests phone-state permission, and then opens the login or main
 * screen. Control goes from initData to initConfigAndEnter, which calls init directly when the
 * cached config is current, or otherwise calls getConfig. getConfig waits for ConfigService's
 * result on two LiveEventBus events. Success leads to init, and failure leads to a retry dialog.
 * init refreshes the config in the background and then ends in gotoMainActivity, which closes this
 * screen.
 */
package com.cyvaza.xuecheng.ui.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.service.ConfigService
import com.cyvaza.xuecheng.service.ReportService
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity
import com.tencent.bugly.crashreport.CrashReport
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.afollestad.materialdialogs.MaterialDialog as ConfirmDialog
import com.cyvaza.xuecheng.utils.DeviceUtils
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import unnamed.PermissionUtils
import unnamed.PermissionsRequest
import com.cyvaza.xuecheng.ui.dialog.UserAgreementDialog

class SplashActivity : BaseVMActivity<BaseMvpView, AppConfigViewModel>() {

    /**
     * Set once the bus observers are registered. Retries from the error dialog call getConfig
     * again, and without this flag each retry would add another observer pair, so one success
     * event would run init several times.
     */
    private var mIsObserve = false

    /**
     * Accepting the agreement saves that fact, so later launches skip the dialog and go straight
     * to initConfigAndEnter.
     */
    private val mUserAgreementDialog by lazy {
        val dialog = UserAgreementDialog(this)
        dialog.setOkClick(View.OnClickListener {
            InstallSp.putUserAgreementDialogShow(true)
            initConfigAndEnter()
        })
        dialog
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun providerVMClass(): Class<AppConfigViewModel>? = AppConfigViewModel::class.java

    override fun initView() {

    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun observeData() {
        super.observeData()
        viewModel.getBaseConfigData().observe(this, Observer {
            // Writes the same version code and API version that initConfigAndEnter compares
            // against, so the cached config counts as current on the next launch.
            AppSettingSp.INSTANCE.setAppVersionCode(883)
            AppSettingSp.INSTANCE.setAppApiVersion("2")
            init()
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // `and` binds tighter than `!=`, so this tests the flag bit. When the app's task is
        // already running and is only brought forward, the splash closes instead of restarting the
        // whole flow.
        val isrRunning = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0
        if (isrRunning) {
            finish()
            return
        }
        // Reported on every fresh launch, and again after the IMEIs are stored.
        report()

        // 用户协议
        if (InstallSp.isUserAgreementDialogShow()) {
            initConfigAndEnter()
        } else {
            mUserAgreementDialog.show()
        }
    }

    /**
     * A failed request leads to the same error handling as a failed ConfigService fetch.
     */
    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        showToast(e.message)
        onGetConfigError(e.message)
    }

    /**
     * get config
     */
    private fun getConfig() {
        if (!mIsObserve) {
            // 如果获取配置成功，则进入启动页面
            mIsObserve = true
            LiveEventBus.get("event_get_base_config_success", AppBaseConfig::class.java)
                    .observe(this, Observer {
                        init()
                    })

            // 获取失败，这里可以继续处理
            LiveEventBus.get("event_get_base_config_error", String::class.java).observe(this, Observer {
                onGetConfigError(it)
            })
        }
        // Starts a fetch on every call, including retries, while the observers above are
        // registered only once.
        ConfigService.start(true)
    }

    /**
     * get base config
     */
    fun getConfigBg() {
        HttpRequest<AppBaseConfig>().apply {
            start = { CommonApiRequest.getBaseConfig() }
            // Called from each init, so navigation goes ahead without waiting for this refresh to
            // finish.
            onSuccess = { AppSettingSp.INSTANCE.saveBaseConfig(it.data) }
            request(this@SplashActivity, false, R.string.progress_loading, false)
        }
    }

    /**
     * Resolve permission request
     */
    @SuppressLint("MissingPermission")
    private fun init() {
        getConfigBg()

        val hasPerm = PermissionUtils.hasPhoneStatePermission(this)
        // With the permission already granted, the IMEIs are not read again here.
        if (hasPerm) {
            gotoMainActivity()
            return
        } else {
            try {
                PermissionsRequest.request(this,
                        arrayOf(Manifest.permission.READ_PHONE_STATE)
                ) {
                    onGranted {
                        InstallSp.setImei(DeviceUtils.getIMEI())
                        // getOrNull(1) stores null when fewer than two IMEIs are returned.
                        InstallSp.setImei2(DeviceUtils.getIMEIs().getOrNull(1))
                        report()
                        gotoMainActivity()
                    }
                    // Every outcome except a grant skips the IMEI step and still enters the app.
                    onDenied {
                        gotoMainActivity()
                    }
                    onShowRationale {
                        gotoMainActivity()
                    }
                    onNeverAskAgain {
                        gotoMainActivity()
                    }
                }
            } catch (e: Exception) {
                // If the permission request itself throws, the app is still entered.
                e.printStackTrace()
                gotoMainActivity()
            }

        }
    }

    /**
     * go to main activity page
     */
    private fun gotoMainActivity() {
        // The no-argument Handler posts to the current thread's looper. The 1500 ms delay keeps
        // the splash visible before the next screen opens.
        Handler().postDelayed({
            if (!LoginSp.isUserLogin()) {
                FastLoginActivity.start(this)
            } else {
                startActivity(Intent(this, MainActivity::class.java))
            }
            // Finishing here means Back on the next screen does not return to the splash.
            finish()
        }, 1500)
    }

    /**
     * before enter
     */
    private fun initConfigAndEnter() {
        // If reading the cache throws, the error is sent to Bugly and treated as having no config,
        // which forces a fresh fetch.
        val isHasBaseConfig = try {
            AppSettingSp.INSTANCE.hasBaseConfig()
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
            false
        }

        // the cached config is only reused for this app version and api version
        if (isHasBaseConfig && AppSettingSp.INSTANCE.getAppVersionCode() == 883 &&
                AppSettingSp.INSTANCE.getAppApiVersion() == "2") {
            init()
        } else {
            getConfig()
        }
    }

    /**
     * report log
     */
    private fun report() {
        Logger.log("report")
        ReportService.startReportService()
    }

    /**
     * on get config error
     */
    private fun onGetConfigError(message: String?) {
        // Of the two lambdas passed to LoginSp.isLogin, the first shows a dialog that cannot be
        // dismissed, with a retry button (getConfig) or an enter-anyway button (init). The second
        // calls init without asking.
        LoginSp.isLogin({
            val confirmDialog = ConfirmDialog(this@SplashActivity)
            confirmDialog.cancelable(false)
            confirmDialog.apply {
                message(null, message + "，初始化失败，请重试", null)
                positiveButton(null, "重试") {
                    getConfig()
                }
                negativeButton(null, "直接进入") {
                    init()
                }
            }.show()
        }, {
            init()
        })
    }

    /**
     * Back is swallowed so the user cannot leave the splash in the middle of the flow.
     */
    override fun onBackPressed() {}
}
