/*
 * Drives a two-mode login screen: mode 0 registers or logs in with phone plus SMS code, and mode 1
 * logs in with phone plus password. initView wires the inputs and click handlers, enters password
 * mode, and then, if a phone was passed in arguments, fills it in and requests a code at once.
 * Each edit to the phone, code or password field re-runs enableLoginBtn, which checks only the
 * fields the current mode needs. On the first onResume the screen switches to code mode and keeps
 * any phone already in the field.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.textfield.TextInputLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.ClearEditText
import com.cyvaza.xuecheng.common.widget.CountDownTextView
import com.cyvaza.xuecheng.ui.activitys.account.AccountActivity
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity

class LoginFragment : AccountFragment() {
    /**
     * Read by enableLoginBtn and the login click; only toPwdLoginMode sets it to 1 and only
     * toRegisterOrLoginMode sets it to 0.
     */
    private var mLoginModel = 0  // 0：注册或验证码登录模式，1：密码登录模式
    private val myHandler = Handler(Looper.getMainLooper())
    /**
     * Lets onResume run the switch to code mode only on the first resume of this fragment
     * instance.
     */
    private var isInitView = false

    companion object {
        /**
         * Stores both values in arguments, but initView reads only "phone" back.
         */
        fun newInstance(toMainPage: Boolean, phone: String) = LoginFragment().apply {
            arguments = bundleOf("to_main_page" to toMainPage, "phone" to phone)
        }
    }

    override fun getContentLayoutId() = R.layout.fragment_login

    override fun initView() {
        // 验证码
        requireView().findViewById<ClearEditText>(R.id.etCode).setupClearInput()
        // 发送验证码
        requireView().findViewById<CountDownTextView>(R.id.tvSendCode).setupInput()
        // 手机号
        requireView().findViewById<ClearEditText>(R.id.etPhoneNum).setupInput()

        // 密码
        requireView().findViewById<EditText>(R.id.etPwd).setupInput()
        // 登录按钮
        requireView().findViewById<Button>(R.id.btnLogin).setupInput()

        // 手机号输入框监听 手机号，用于控制登录按钮是否可点击
        phoneEditText().addTextChangedListener(object : TextWatcher {
            // Recomputes the button state after every edit; the code and password watchers below
            // do the same for their fields.
            override fun afterTextChanged(p0: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        // 验证码输入框监听 验证码，用于控制登录按钮是否可点击
        codeEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        // 密码输入框监听 密码，用于控制登录按钮是否可点击
        pwdEditText().addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        // 登录按钮点击事件
        loginButton().setOnClickRemoveFastClick {
            // The mode picks both the request and the second field: the code field in mode 0, the
            // password field in mode 1. The !! assumes that field's text is non-null.
            if (mLoginModel == 0)// 注册或验证码登录模式
                viewModel().mobileRegLogin(phoneNumber().toString(), codeEditText().text!!.toString())
            else
                viewModel().loginByPwd(phoneNumber().toString(), pwdEditText().text!!.toString())
        }

        // 注册按钮点击事件
        requireView().findViewById<TextView>(R.id.tvRegister).setOnClickRemoveFastClick {
            toRegisterOrLoginMode()
        }

        // 密码登录按钮点击事件
        requireView().findViewById<TextView>(R.id.tvPwdLogin).setOnClickRemoveFastClick {
            (activity as AccountActivity).toPwdLoginPage()
        }

        // 忘记密码点击事件
        requireView().findViewById<TextView>(R.id.tvForgetPwd).setOnClickRemoveFastClick {
            // 跳转至忘记密码页面
            if (activity != null) startActivity(Intent(activity, ResetPasswordActivity::class.java))
        }

        // 发送验证码点击事件
        sendCodeView().setOnClickRemoveFastClick {
            // The code request is sent only when canSendCode() returns true; otherwise the tap
            // does nothing.
            if (sendCodeView().canSendCode())
                viewModel().getMobileRegLoginSmsCode(phoneNumber().toString())
        }

        super.initView()

        // This must run before the arguments phone is applied, because toPwdLoginMode clears the
        // phone field; in the other order the passed number would be wiped.
        toPwdLoginMode()

        // 是否有传递值的状态
        val bundle = arguments
        val phone = bundle?.getString("phone", "")
        // A null or empty phone skips both the fill-in and the automatic code request.
        if (!TextUtils.isEmpty(phone)) {
            phoneEditText().setText(phone)
            // Puts the cursor after the last digit. The ?: 0 only satisfies the nullable type,
            // since phone is non-empty here.
            phoneEditText().setSelection(phone?.length ?: 0)
            // 发送手机号后直接发验证码
            val s = phoneNumber().toString()
            Logger.log("phone: $s")
            viewModel().getMobileRegLoginSmsCode(s)
        }
    }

    override fun observeData() {
        super.observeData()
    }

    /**
     * 设置登录按钮是否可点击
     */
    private fun enableLoginBtn() {
        // Mode 0 needs a valid phone and SMS code, and mode 1 needs a valid phone and password.
        // For example, in mode 0 a valid phone with an invalid code gives false, whatever the
        // password field holds.
        loginButton().setLoginButtonEnabled(if (mLoginModel == 0) isPhoneValid() && isSmsCodeValid() else isPhoneValid() && isPasswordValid())
    }

    /**
     * 转移到密码登录状态
     */
    private fun toPwdLoginMode() {
        Logger.log("${Thread.currentThread().name} toPwdLoginMode")
        // Clearing the field fires the phone watcher while mLoginModel still holds the old mode,
        // so the enableLoginBtn call after the mode change is still required.
        phoneEditText().setText("")
        ViewUtils.show(requireView().findViewById<TextInputLayout>(R.id.inputLayoutPwd))// 密码输入框
        ViewUtils.hide(requireView().findViewById<FrameLayout>(R.id.loginOrRegisterButtonLayout))// 注册或登录按钮布局
        ViewUtils.show(requireView().findViewById<FrameLayout>(R.id.pwdLoginButtonLayout))// 密码登录按钮布局
        ViewUtils.hide(requireView().findViewById<ConstraintLayout>(R.id.clSmsCode))
        mLoginModel = 1
        (activity as AccountActivity).setPageTitle("密码登录")
        enableLoginBtn()
    }

    /**
     * 转移到注册或验证码登录状态
     */
    private fun toRegisterOrLoginMode() {
        Logger.log("${Thread.currentThread().name} toRegisterOrLoginMode")
        // Same as in toPwdLoginMode: this clear triggers a button check under the old mode, and
        // the final call corrects it.
        phoneEditText().setText("")
        ViewUtils.show(requireView().findViewById<ConstraintLayout>(R.id.clSmsCode))// 验证码输入框
        ViewUtils.show(requireView().findViewById<TextView>(R.id.tvPwdLogin))// 密码登录按钮
        ViewUtils.show(requireView().findViewById<FrameLayout>(R.id.loginOrRegisterButtonLayout))// 注册或登录按钮布局
        ViewUtils.hide(requireView().findViewById<FrameLayout>(R.id.pwdLoginButtonLayout))// 密码登录按钮布局
        ViewUtils.hide(requireView().findViewById<TextInputLayout>(R.id.inputLayoutPwd))// 密码输入框
        loginButton().text = "注册/登录"
        mLoginModel = 0
        (activity as AccountActivity).setPageTitle("注册登录")
        enableLoginBtn()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // 首次显示时切换到注册或验证码登录模式
        if (!isInitView) {
            // The flag is set first, so later resumes skip this block.
            isInitView = true
            // The phone is read before toRegisterOrLoginMode clears the field and is then
            // restored, so a number filled in from arguments survives the switch.
            val phone = phoneEditText().text?.toString()
            toRegisterOrLoginMode()
            if (!TextUtils.isEmpty(phone)) {
                phoneEditText().setText(phone)
                phoneEditText().setSelection(phone?.length ?: 0)
            }
        }
    }
}
