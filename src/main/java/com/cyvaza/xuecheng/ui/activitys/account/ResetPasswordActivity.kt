/*
 * Drives the password reset form. The send-code label asks the view model for an SMS code only
 * while no countdown runs. The reset button checks phone, code and password in that order,
 * toasting the first failure, and calls resetPassword only when all three pass. The countdown
 * starts only when the code request succeeds and is cancelled on error, so after a failed request
 * the user can tap again at once.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.observe
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.widget.ClearEditText
import com.cyvaza.xuecheng.common.widget.CountDownTextView

/**
 * 找回密码: the phone gets a code (AccountViewModel.getResetPwdSmsCode), then phone, code and the
 * new password go to resetPassword; success closes the screen.
 */
class ResetPasswordActivity : BaseVMActivity<AccountMvpView, AccountViewModel>(), AccountMvpView {

    private lateinit var etPhoneNum: ClearEditText
    private lateinit var etCode: ClearEditText
    private lateinit var etPwd: EditText
    private lateinit var tvSendCode: CountDownTextView

    override fun getContentLayoutId() = R.layout.activity_reset_password

    override fun providerVMClass() = AccountViewModel::class.java

    override fun initView() {
        title = "找回密码"
        etPhoneNum = findViewById(R.id.etPhoneNum)
        etCode = findViewById(R.id.etCode)
        etPwd = findViewById(R.id.etPwd)
        tvSendCode = findViewById(R.id.tvSendCode)
        etPhoneNum.setPhoneInputTextWatcher()
        // The tick value is divided by 1000 and shown with an "s"; for example, 59400 becomes
        // "59s".
        tvSendCode.setOnTick { tvSendCode.text = "${it / 1000}s" }
        tvSendCode.setOnFinished {
            tvSendCode.cancelCountDown()
            tvSendCode.text = "重新获取"
        }
        tvSendCode.setOnClickListener {
            // Taps while isFinished is false do nothing, which blocks repeat requests during the
            // countdown.
            if (tvSendCode.isFinished) viewModel.getResetPwdSmsCode(etPhoneNum.getPhoneNumber().toString())
        }
        findViewById<Button>(R.id.btnResetPwd).setOnClickListener {
            val phone = etPhoneNum.getPhoneNumber().toString()
            val code = etCode.text.toString()
            val pwd = etPwd.text.toString()
            when {
                !viewModel.isPhone(phone) -> showToast("请输入正确手机号")
                !viewModel.isSmsCode(code) -> showToast("请输入验证码")
                !viewModel.isPassword(pwd) -> showToast(getString(R.string.pwd_invalidate_tip))
                else -> viewModel.resetPassword(phone, pwd, code)
            }
        }
    }

    /**
     * There is nothing to load; the screen works only from user input.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun observeData() {
        super.observeData()
        viewModel.smsCodeSuccess.observe(this) {
            showToast("验证码已发送")
            tvSendCode.startCountDown()
        }
        viewModel.smsCodeError.observe(this) {
            tvSendCode.cancelCountDown()
            showToast(it.message)
        }
        // Success closes the screen with no further step.
        viewModel.resetPwdSuccess.observe(this) {
            finish()
        }
    }
}
