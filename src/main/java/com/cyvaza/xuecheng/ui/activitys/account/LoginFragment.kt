/*
 * Runs a login screen with two modes, SMS code or password, chosen by a tab. initView looks up the
 * inherited input views and adds watchers, so that every edit or tab switch recomputes whether the
 * login button is enabled, using the fields of the current mode. The login click sends the phone
 * number and either the code or the password to the view model. An optional phone argument fills
 * in the number and requests a code at startup. A private onClick extension throttles clicks by
 * storing the last accepted time in a view tag.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.cyvaza.xuecheng.R
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.visible
import timber.log.Timber

class LoginFragment : AccountFragment() {

    /**
     * Decides both which fields enableLoginBtn checks and which view model call the login button
     * makes; tab position 0 maps to code mode and any other position maps to password mode.
     */
    private var mLoginModel = LOGIN_MODEL_CODE  // 默认选中“短信验证码”验证登录方式

    companion object {
        const val LOGIN_MODEL_CODE = 0
        const val LOGIN_MODEL_PWD = 1
        const val PARAM_PHONE = "phone"

        /**
         * Stores both values in the arguments bundle; initView reads only PARAM_PHONE, and an
         * empty phone means no prefill and no automatic code request.
         */
        fun newInstance(toMainPage: Boolean = true, phone: String = "") =
            LoginFragment().apply {
                arguments = bundleOf("to_main_page" to toMainPage, PARAM_PHONE to phone)
            }
    }

    override fun getContentLayoutId() = R.layout.fragment_login

    /**
     * The inherited view fields must be assigned here before any listener below touches them.
     */
    override fun initView() {
        etSmsCode = requireView().findViewById(R.id.etCode)
        tvSendSmsCode = requireView().findViewById(R.id.tvSendCode)
        etPhoneNumber = requireView().findViewById(R.id.etPhoneNum)
        etPassword = requireView().findViewById<EditText>(R.id.etPwd)
        btnSubmit = requireView().findViewById(R.id.btnLogin)

        requireView().findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                // Only one of the two input groups is visible at a time; invisible keeps its space
                // in the layout.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    requireView().run {
                        if (tab.position == 0) {
                            mLoginModel = LOGIN_MODEL_CODE
                            findViewById<ConstraintLayout>(R.id.clSmsCode).visible()
                            findViewById<TextInputLayout>(R.id.inputLayoutPwd).invisible()
                        } else {
                            mLoginModel = LOGIN_MODEL_PWD
                            findViewById<TextInputLayout>(R.id.inputLayoutPwd).visible()
                            findViewById<ConstraintLayout>(R.id.clSmsCode).invisible()
                        }
                    }
                     // Switching mode changes which field is required, so the button state is
                     // recomputed even though no text was edited.
                     enableLoginBtn()
                }

            })

        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // 控制登录按钮可用状态
            override fun afterTextChanged(editable: Editable?) = enableLoginBtn()
        })

        // 使用“短信验证码”登录时，验证码保存的EditText监听
        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // 控制登录按钮可用状态
            override fun afterTextChanged(editable: Editable?) = enableLoginBtn()
        })

        etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) = enableLoginBtn()
        })

        // 点击登录按钮
        btnSubmit.onClick {
            // The mode at click time picks the request; `!!` throws if the EditText text is null.
            if (mLoginModel == LOGIN_MODEL_CODE) {
                // 验证码登录方式
                viewModel.mobileRegLogin(phoneNum.toString(), etSmsCode.text!!.toString())
            } else {
                // 密码登录方式
                viewModel.loginByPwd(phoneNum.toString(), etPassword.text!!.toString())
            }
        }

        // 点击注册，进入注册页面
        requireView().findViewById<TextView>(R.id.tvRegister).onClick {
            (activity as AccountActivity).toLoginPage()
        }

        // 密码登录
        requireView().findViewById<TextView>(R.id.tvPwdLogin).onClick {
            (activity as AccountActivity).toPwdLoginPage()
        }

        requireView().findViewById<TextView>(R.id.tvForgetPwd).onClick {
            if (activity != null) {
                startActivity(activity?.let {
                    // 点击“忘记密码”，进入重置密码页面
                    Intent(
                        it, ResetPasswordActivity::class.java
                    )
                })
            }
        }

        // 点击“发送验证码”，倒计时结束后才重新发送验证码
        tvSendSmsCode.onClick {
            // Clicks that arrive while the countdown is still running are dropped rather than
            // queued.
            if (tvSendSmsCode.isFinished) {
                viewModel.getMobileRegLoginSmsCode(phoneNum.toString())
            }
        }

        // The base initView runs only after the fields and listeners above are set up.
        super.initView()

        /* 检测是否携带电话号码参数。若携带电话号码参数，则填入电话号码EditText控件，
           并向该电话号码发送验证码
        */
        arguments?.getString(PARAM_PHONE, "")?.let {
            if (!TextUtils.isEmpty(it)) {
                etPhoneNumber.setText(it)
                // Moves the cursor to the end of the inserted number.
                etPhoneNumber.setSelection(it.length)

                // phoneNum is read after setText, and the value is logged through Timber before
                // the code request is made.
                viewModel.getMobileRegLoginSmsCode(phoneNum.toString().also { p: String -> Timber.d("phone: $p") })
            }
        }
    }

    /**
     * Adds nothing to the inherited observers.
     */
    override fun observeData() {
        super.observeData()
    }

    /**
     * 控制登录按钮的可用状态
     */
    private fun enableLoginBtn() = enableSubmitBtn(
        if (mLoginModel == LOGIN_MODEL_CODE) isPhone() && isCode()
        else isPhone() && isPwd()
    )
}

/**
 * 防止快速重复点击：两次点击间隔小于 delayMs 毫秒时不触发
 */
private inline fun <T : View> T.onClick(delayMs: Long = 300, crossinline block: (T) -> Unit) {
    // All clicks on this view share one listener, which keeps its throttle state in the view's
    // tag.
    setOnClickListener {
        // The first click finds no tag and uses 0L, so the elapsed time equals the current time
        // and the click passes.
        val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
        // With a 300 ms delay and a last click at 1000, a click at 1200 (200 elapsed) is ignored,
        // while a click at 1350 fires and records 1350; a tag that is not a Long blocks every
        // click.
        if (lastClickTime is Long && delayMs <= System.currentTimeMillis() - lastClickTime) {
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            Log.d(
                "View.onClick",
                "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e $delayMs \u6beb\u79d2"
            )
        }
    }
}
