/*
 * Builds the account settings screen: it restores two toggles and a customer service phone number
 * from AppSettingSp, gives each row its own debounced click listener, and handles logout. Flipping
 * either switch calls the view model's appSetting, and this activity exposes the current toggle
 * state as 1 or 0 through isOnlyWifi and isEyeHelp. A successful save arrives on
 * userSettingSuccess and UserSettingObserver writes it back into AppSettingSp. A failed save only
 * shows a toast. Each row listener keeps its last fire time in a view tag and ignores taps closer
 * together than 300 ms.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.account.UserSettingBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.ShippingAddressListActivity
import kotlinx.android.synthetic.main.activity_app_setting_layout.*
import com.cyvaza.xuecheng.manager.LoginManager
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.helper.AppCheckUpdateHelper.checkWithDialog as checkAppVersion

class AppSettingActivity : BaseVMActivity<AppSettingMvpView, AppSettingViewModel>(), AppSettingMvpView {

    companion object {
        /**
         * Launches the screen from any Context with an explicit intent and no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, AppSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_app_setting_layout
    }

    override fun initView() {
        // Whatever text is set here is what DialClickListener later puts after "tel:", so this row
        // should hold only the number.
        tvCustomerServicePhone.text = AppSettingSp.INSTANCE.getCustomerServicePhone()

        // Each listener gets its own target view and the same 300 ms window, so taps are filtered
        // per row, not across rows.
        addressManageTv.setOnClickListener(AddressClickListener(addressManageTv, 300L, this))
        modifyPasswordTv.setOnClickListener(ModifyPasswordClickListener(modifyPasswordTv, 300L, this))
        praiseTeacherTv.setOnClickListener(PraiseClickListener(praiseTeacherTv, 300L, this))

        // The checked state is restored before the change listener is attached. In the opposite
        // order the restore itself would call appSetting and send a save every time the screen
        // opens with a switch on.
        wifiSwitchView.isChecked = AppSettingSp.INSTANCE.isWifiUse()
        // The lambda's arguments are unused. The state of both switches is read through isOnlyWifi
        // and isEyeHelp instead.
        wifiSwitchView.setOnCheckedChangeListener { buttonView, isChecked -> appSetting() }
        protectEyeSwitchView.isChecked = AppSettingSp.INSTANCE.isProtectEye()
        protectEyeSwitchView.setOnCheckedChangeListener { buttonView, isChecked -> appSetting() }
        protocolTv.setOnClickListener(ProtocolClickListener(protocolTv, 300L, this))
        privacyTv.setOnClickListener(PrivacyClickListener(privacyTv, 300L, this))
        companyNoticeTv.setOnClickListener(CompanyNoticeClickListener(companyNoticeTv, 300L, this))
        aboutUsTv.setOnClickListener(AboutUsClickListener(aboutUsTv, 300L, this))
        checkUpdateTv.setOnClickListener(CheckUpdateClickListener(checkUpdateTv, 300L, this))
        tvCustomerServicePhone.setOnClickListener(DialClickListener(tvCustomerServicePhone, 300L, this))

        // Exit does not log out directly. It opens a confirm dialog, and only confirming it starts
        // the logout request.
        exitTv.setOnClickListener(ExitClickListener(exitTv, 300L, this))
    }

    /**
     * 初始化数据
     * @param savedInstanceState Bundle?
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    private fun appSetting() {
        // The result does not come back from this call. It arrives later on userSettingSuccess or
        // userSettingError, which are observed in observeData.
        getViewModel().appSetting()
    }

    /**
     * 清除本地缓存数据
     */
    private fun clearSpData() {
        // Both outcomes of the logout request call this, so local login state is cleared even when
        // the server call fails.
        LoginManager.logout()

        showToast("退出登录")
    }

    /**
     * Maps a checked switch to 1 and an unchecked one to 0. The type is Int?, but it never returns
     * null.
     */
    override val isOnlyWifi: Int? get() {
        return if (wifiSwitchView.isChecked) 1 else 0
    }

    override val isEyeHelp: Int? get() {
        return if (protectEyeSwitchView.isChecked) 1 else 0
    }

    override fun observeData() {
        // The base class registers its observers first, then this screen adds its two streams.
        super.observeData()

        // Observed with this activity as the lifecycle owner, so updates stop after the activity
        // is destroyed.
        getViewModel().userSettingSuccess.observe(this, UserSettingObserver())
        // A failed save only shows a toast. AppSettingSp is not updated on this path.
        getViewModel().userSettingError.observe(this, Observer<HttpResultException> { showToast("设置失败") })
    }

    override fun providerVMClass(): Class<AppSettingViewModel>? {
        return AppSettingViewModel::class.java
    }

    /**
     * Persists the values carried by the success result, so the next initView restores them into
     * the switches.
     */
    class UserSettingObserver<T : UserSettingBo> : Observer<T> {

        override fun onChanged(userSettingBo: T) {
            AppSettingSp.INSTANCE.putWifiUse(userSettingBo.isOnlyWifi)
            AppSettingSp.INSTANCE.putProtectEye(userSettingBo.isEyeHelp)
        }
    }

    /**
     * 打开收货地址列表，距上次点击不足 delay 毫秒时忽略
     */
    class AddressClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The last fire time is kept in a view tag under view_quick_click_tag. A view with no
            // tag yet reads as 0L, so its first click passes, because the current time is far past
            // delay.
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            // Example with delay 300: a fire at t=1000 stores 1000. A tap at 1200 gives 200, which
            // is less than 300, so it is dropped and the tag is left unchanged. A tap at 1300
            // gives 300 and fires. A tag of any non-Long type also goes to the else branch.
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                // The timestamp is stored before the action runs, so the window starts even if the
                // launch below throws.
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                (ShippingAddressListActivity.Companion).start(activity)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开修改密码页，距上次点击不足 delay 毫秒时忽略
     */
    class ModifyPasswordClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Starts ResetPasswordActivity with an explicit intent and passes no extras.
                activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开应用市场，距上次点击不足 delay 毫秒时忽略
     */
    class PraiseClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Delegates to goToMarket, which handles the case where no app store is installed.
                activity.goToMarket()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开用户协议，距上次点击不足 delay 毫秒时忽略
     */
    class ProtocolClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // The URL is read from AppSettingSp at click time, not in initView, so a value
                // stored after the screen opened is still used.
                BrowserActivity.start(activity, AppSettingSp.INSTANCE.getUserProtocolUrl())
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开隐私协议，距上次点击不足 delay 毫秒时忽略
     */
    class PrivacyClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Same debounce as the protocol row. Only the AppSettingSp getter for the URL
                // differs.
                BrowserActivity.start(activity, AppSettingSp.INSTANCE.getPrivacyProtocolUrl())
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开备案信息，距上次点击不足 delay 毫秒时忽略
     */
    class CompanyNoticeClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                BrowserActivity.start(activity, AppSettingSp.INSTANCE.getBeiAnUrl())
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 打开关于我们，距上次点击不足 delay 毫秒时忽略
     */
    class AboutUsClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                (AboutActivity.Companion).start(activity)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 检查更新，距上次点击不足 delay 毫秒时忽略
     */
    class CheckUpdateClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Calls AppCheckUpdateHelper.checkWithDialog, imported under this alias, with the
                // activity as its context.
                checkAppVersion(activity)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 拨打客服电话，距上次点击不足 delay 毫秒时忽略
     */
    class DialClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // The number is read from the clicked row itself. The cast holds because this
                // listener is only attached to tvCustomerServicePhone. ACTION_DIAL opens the
                // dialer with the number filled in but does not place the call.
                val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (target as TextView).text))
                // Assigning flags replaces any flags the intent already had with
                // FLAG_ACTIVITY_NEW_TASK.
                dialIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(dialIntent)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    /**
     * 弹出退出登录确认框，距上次点击不足 delay 毫秒时忽略
     */
    class ExitClickListener(val target: View, val delay: Long, val activity: AppSettingActivity) : View.OnClickListener {

        override fun onClick(v: View?) {
            val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && delay <= System.currentTimeMillis() - tag) {
                target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Opens the confirmation dialog rather than logging out directly, so a stray tap
                // cannot end the session.
                activity.showCommonConfirmDialog()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
            }
        }
    }

    private fun goToMarket() {
        try {
            // Points the market scheme at this app's own package id. Installed app stores handle
            // this scheme.
            val uri = Uri.parse("market://details?id=com.cyvaza.xuecheng")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            // Reached when no installed app handles the market URI and startActivity throws.
            showToast(getString(R.string.no_install_app_store_txt))
        }
    }

    /**
     * Builds a new dialog on every call. Its confirm callback is the only route to logout.
     */
    private fun showCommonConfirmDialog() {
        val commonConfirmDialog = CommonConfirmDialog(this)
        commonConfirmDialog.setTitle("确定退出登录？")
        commonConfirmDialog.setConfirmBtnTxt("")
        commonConfirmDialog.setOnClickConfirmListener(object : CommonConfirmDialog.OnClickConfirmListener {
            override fun onClickConfirm(dialog: CommonConfirmDialog) {
                logout()
            }
        })
        commonConfirmDialog.show()
    }

    private fun logout() {
        // The loader, onSuccess and onError blocks are set on the request object inside apply,
        // before request is invoked as the last step.
        HttpRequest<HttpResult<String>>().apply {
            loader {
                RetrofitClient.getAccountApi().logout(HttpParam())
            }
            // On success the server result is only logged, and then local data is cleared.
            onSuccess {
                Logger.i("退出登录成功")
                clearSpData()
            }
            // The error branch also clears local data, so the user is logged out locally whatever
            // the server returns. The code and err values are only logged.
            onError { code, err ->
                Logger.i("退出登录失败：$code, $err")
                clearSpData()
            }
            // Receives this activity and the logout_loading string resource, which is shown while
            // the request runs.
            request(this@AppSettingActivity, true, R.string.logout_loading, false)
        }
    }
}
