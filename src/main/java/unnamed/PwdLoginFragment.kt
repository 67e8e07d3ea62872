/*
 * A login screen that submits either an SMS-code login/registration or a password login through
 * the shared viewModel, and `mLoginModel` decides which. `initView` points the base class's fields
 * at this layout's widgets and adds text watchers that recompute whether the submit button is
 * enabled. It also attaches click handlers, each ignoring repeat clicks within 300 ms by a
 * timestamp kept in a view tag. It then calls `super.initView()` and switches to password mode.
 * When the arguments carry a phone number, that number is filled in and an SMS code is requested
 * at once.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import androidx.core.os.bundleOf
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.account.AccountFragment
import com.cyvaza.xuecheng.utils.Logger
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible
import com.cyvaza.xuecheng.ui.activitys.account.AccountActivity
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity
import kotlinx.android.synthetic.main.fragment_login_pwd.*

class PwdLoginFragment : AccountFragment() {

    private val myHandler = Handler(Looper.getMainLooper())

    // 0: 验证码登录/注册, 1: 密码登录
    private var mLoginModel: Int = 0

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_login_pwd
    }

    override fun initView() {
        // These shared fields are set before any listener is attached and before
        // `super.initView()` is called.
        etSmsCode = etCode
        tvSendSmsCode = tvSendCode
        etPhoneNumber = etPhoneNum
        etPassword = etPwd
        btnSubmit = btnLogin

        // All three watchers call `enableLoginBtn` after every edit, so the button state follows
        // each keystroke in whichever mode is active.
        etPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etSmsCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                enableLoginBtn()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 以下点击事件都忽略 300 毫秒内的连续点击
        val loginButton = btnSubmit
        loginButton.setOnClickListener {
            // A missing tag becomes 0L, so the first click always passes. For example, with the
            // last click stamped at 1000 ms, a click at 1200 ms (a 200 ms gap) is logged and
            // ignored, while one at 1350 ms passes and restamps the tag. A tag that is not a Long
            // blocks the click every time.
            val lastClickTime = loginButton.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                loginButton.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // Mode 0 sends the phone number with the SMS code, and mode 1 sends it with the
                // password; `text!!` requires the field's text to be non-null.
                if (mLoginModel == 0) {
                    viewModel.mobileRegLogin(phoneNum.toString(), etSmsCode.text!!.toString())
                } else {
                    viewModel.loginByPwd(phoneNum.toString(), etPassword.text!!.toString())
                }
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        val registerView = tvRegister
        registerView.setOnClickListener {
            val lastClickTime = registerView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                registerView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                (activity as AccountActivity).toLoginPage()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        val pwdLoginView = tvPwdLogin
        pwdLoginView.setOnClickListener {
            val lastClickTime = pwdLoginView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                pwdLoginView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                toPwdLoginMode()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        val forgetPwdView = tvForgetPwd
        forgetPwdView.setOnClickListener {
            val lastClickTime = forgetPwdView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                forgetPwdView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // No intent is built or started when the fragment is not attached to an activity.
                if (activity != null) {
                    startActivity(activity?.let { Intent(it, ResetPasswordActivity::class.java) })
                }
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        val sendCodeBtn = tvSendSmsCode
        sendCodeBtn.setOnClickListener {
            val lastClickTime = sendCodeBtn.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                sendCodeBtn.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                // The SMS request is sent only once the last countdown has finished.
                if (tvSendSmsCode.isFinished) {
                    viewModel.getMobileRegLoginSmsCode(phoneNum.toString())
                }
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        super.initView()
        // This must run before the phone argument is applied, because it clears the phone field
        // and would otherwise wipe the prefilled number.
        toPwdLoginMode()

        // Missing arguments or a missing key give an empty string, which skips the prefill and the
        // automatic SMS request.
        val phone = arguments?.getString(KEY_PHONE, "") ?: ""
        if (!TextUtils.isEmpty(phone)) {
            etPhoneNumber.setText(phone)
            etPhoneNumber.setSelection(phone.length)
            // The request uses `phoneNum`, read after the prefilled text has been set.
            val phoneNumber = phoneNum.toString()
            Logger.d("phone: $phoneNumber")
            viewModel.getMobileRegLoginSmsCode(phoneNumber)
        }
    }

    companion object {
        private const val KEY_TO_MAIN_PAGE = "to_main_page"
        private const val KEY_PHONE = "phone"

        fun newInstance(toMainPage: Boolean, phone: String): PwdLoginFragment {
            val fragment = PwdLoginFragment()
            // Both values go into the arguments bundle, which the fragment keeps when it is
            // recreated.
            fragment.arguments = bundleOf(
                KEY_TO_MAIN_PAGE to toMainPage,
                KEY_PHONE to phone
            )
            return fragment
        }
    }

    override fun observeData() {
        super.observeData()
    }

    private fun enableLoginBtn() {
        // Mode 0 enables the button when `isPhone()` and `isCode()` both hold; mode 1 needs
        // `isPhone()` and `isPwd()`.
        enableSubmitBtn(
            if (mLoginModel == 0) isPhone() && isCode()
            else isPhone() && isPwd()
        )
    }

    private fun toPwdLoginMode() {
        Logger.d("${Thread.currentThread().name} toPwdLoginMode")
        // Besides clearing the phone field, this method shows the password input, hides the
        // SMS-code area, sets mode 1, and then recomputes the button for the changed fields.
        etPhoneNumber.setText("")
        inputLayoutPwd.visible()
        loginOrRegisterButtonLayout.gone()
        pwdLoginButtonLayout.visible()
        clSmsCode.gone()
        mLoginModel = 1
        (activity as AccountActivity).setPageTitle("密码登录")
        enableLoginBtn()
    }

}
