/*
 * Shared base for the account fragments that take a phone number. Subclasses bind the phone,
 * password, SMS-code and submit views. initView wires the input listeners and the SMS countdown,
 * and observeData reacts to LiveData from AccountViewModel. Sending an SMS code moves the UI
 * through loading, countdown and retry states. A posted user info broadcasts the login, starts
 * reporting, then opens the main page or closes the screen. Input checks go to the view model's
 * validators, and the MVP request callbacks show or hide the loading dialog.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.observe

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.common.widget.ClearEditText
import com.cyvaza.xuecheng.common.widget.CountDownTextView
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.service.ReportService
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.utils.CrashReportUtil
import com.afollestad.materialdialogs.MaterialDialog

abstract class AccountFragment : BaseVMFragment<AccountMvpView, AccountViewModel>(),
    AccountMvpView {

    /**
     * initView touches etSmsCode, etPhoneNumber and tvSendSmsCode, so subclasses must assign them
     * before it runs, or lateinit access throws.
     */
    protected lateinit var etPhoneNumber: ClearEditText
    protected lateinit var etPassword: EditText
    protected lateinit var tvSendSmsCode: CountDownTextView
    protected lateinit var btnSubmit: Button
    protected lateinit var etSmsCode: ClearEditText
    protected var mToMainPage = false


    override fun initView() {
        // The value is false when the arguments bundle is missing or has no "to_main_page" key.
        mToMainPage = arguments?.getBoolean("to_main_page", false) ?: false
        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                etSmsCode.setCloseIconVisible(!s.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        etPhoneNumber.setPhoneInputTextWatcher()
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only for a number the view model accepts as a phone number,
                // whereas the SMS field shows it for any non-empty text.
                etPhoneNumber.setCloseIconVisible(isPhone())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        tvSendSmsCode.setOnTick {
            // The tick value is in milliseconds, so 59000 shows as "59s" by integer division.
            tvSendSmsCode.text = "${it / 1000}s"
        }
        tvSendSmsCode.setOnFinished {
            tvSendSmsCode.cancelCountDown()
            tvSendSmsCode.text = "重新获取"
        }
    }

    override fun initData() {

    }

    override fun observeData() {
        super.observeData()

        viewModel.smsCodeStart.observe(this) {
            showLoadingDialog()
        }
        viewModel.smsCodeSuccess.observe(this) {
            dismissLoadingDialog()
            showToast("验证码已发送")
            // The countdown starts only after the send succeeds, so a failed request leaves the
            // button free to retry.
            tvSendSmsCode.startCountDown()
        }
        viewModel.smsCodeError.observe(this) {
            dismissLoadingDialog()
            // Any running countdown is stopped so that the user can request a new code right away.
            tvSendSmsCode.cancelCountDown()
            // 110001: phone number already registered
            if (it.code == 110001) {
                showToLoginPageDialog()
            } else {
                showToast(it.message)
                tvSendSmsCode.text = "重新获取"
            }
        }

        viewModel.userInfo.observe(this) {
            // The logged-in user is broadcast to other listeners before reporting and the
            // crash-report user id are set up.
            LiveEventBus.get("event_user_login_success", UserInfoBo::class.java).post(it)

            ReportService.startReportService()

            CrashReportUtil.setUserId()
            showToast("登录成功", Toast.LENGTH_LONG)
            if (mToMainPage) {
                if (activity != null) {
                    var intent: Intent? = null
                    activity?.let {
                        intent = Intent(it, MainActivity::class.java)
                        // NEW_TASK with CLEAR_TASK removes the existing activities, so Back cannot
                        // return to the account screens.
                        intent?.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    }
                    startActivity(intent)
                }
            } else {
                // When the main page is not requested, the host activity closes, which returns to
                // the screen that launched it.
                mActivity.finish()
            }
        }

        viewModel.configFail.observe(this) { e ->
            val dialog = MaterialDialog(mActivity)
            // The dialog cannot be cancelled, so the only way out is a retry. It reappears if
            // configFail fires again.
            dialog.cancelable(false)
            dialog.message(null, "${e.message}，初始化失败，请重试")
            dialog.positiveButton(null, "重试") {
                viewModel.getConfig()
                dialog.dismiss()
            }
            dialog.show()
        }


    }

    private fun showToLoginPageDialog() {
        activity?.let {
            val dialog =
                CommonConfirmDialog(it).title("提示").content("该手机号已注册，是否要去登录").cancel("取消")
                    .ok("去登录")
            dialog.setOnClickListenerOk(object : CommonConfirmDialog.OnClickListener {
                override fun onClick(dialog: CommonConfirmDialog) {
                    // The account screen reopens with the phone number typed here, so the user
                    // does not have to enter it again to log in.
                    AccountActivity.launcher.startWithPhone(it, false, etPhoneNumber.text.toString(), false)
                }
            })
            dialog.show()
        }
    }

    override fun onRequestStart() {
        showLoadingDialog()
    }

    override fun onRequestComplete() {
        dismissLoadingDialog()
    }

    /**
     * Shows the error and hides the dialog opened by onRequestStart.
     */
    override fun onRequestError(e: HttpResultException) {
        showToast(e.message)
        dismissLoadingDialog()
    }

    override fun providerVMClass(): Class<AccountViewModel> {
        return AccountViewModel::class.java
    }

    /**
     * The number is read fresh on each access, so validators that use it as a default argument
     * check the current input.
     */
    protected val phoneNum get() = etPhoneNumber.getPhoneNumber()

    /**
     * Setting both clickable and enabled keeps the button from reacting and from looking active.
     */
    protected fun enableSubmitBtn(enable: Boolean = true) {
        btnSubmit.isClickable = enable
        btnSubmit.isEnabled = enable
    }

    protected fun isPhone(phone: CharSequence = phoneNum): Boolean {
        return viewModel.isPhone(phone)
    }

    /**
     * The default reads R.id.etPwd from the fragment's view, not etPassword. getView()!! throws if
     * it is called when the view does not exist.
     */
    protected fun isPwd(
        pwd: CharSequence = getView()!!.findViewById<EditText>(R.id.etPwd).text
    ): Boolean {
        return viewModel.isPassword(pwd)
    }

    /**
     * The default throws if etSmsCode has no Editable.
     */
    protected fun isCode(code: CharSequence = etSmsCode.text!!): Boolean {
        return viewModel.isSmsCode(code)
    }
}
