/*
 * Lets the user set a login password or skip it, and back, close, the skip dialog's confirm button
 * and a successful save all relaunch MainActivity in a cleared task. Text watchers on both fields
 * recheck their lengths to enable the confirm button. The throttled click listeners are separate
 * classes, so they reach the private methods here through the companion's static wrappers.
 * Submitting first checks the password with PasswordChecker, then shows a progress dialog and
 * sends it through RtmInfoRepository inside an HttpRequest, whose callbacks close the dialog.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseActivity
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.dsl.HttpRequest
import unnamed.PasswordChecker
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import unnamed.ViewIds
import unnamed.RtmInfoRepository

class SettingPwdActivity : BaseActivity() {

    companion object {

        // Entry points used by the throttled click listeners, which live outside this class

        @JvmStatic
        fun refreshConfirmButton(settingPwdActivity: SettingPwdActivity) {
            // Each wrapper only forwards to the instance, because companion members may call
            // private members of the enclosing class while the listener classes may not.
            settingPwdActivity.enableConfirmPwdButton()
        }

        @JvmStatic
        fun openNotSetDialog(settingPwdActivity: SettingPwdActivity) {
            settingPwdActivity.showNotSetDialog()
        }

        @JvmStatic
        fun openMainView(settingPwdActivity: SettingPwdActivity) {
            settingPwdActivity.toMainView()
        }

        @JvmStatic
        fun trySettingPwd(settingPwdActivity: SettingPwdActivity, s: String) {
            settingPwdActivity.settingPwd(s)
        }
    }

    /**
     * Back never returns to a previous screen: it restarts MainActivity and finishes this one, the
     * same as tapping close.
     */
    override fun onBackPressed() {
        toMainView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_pwd)
        val tvNotSet = findViewById<TextView>(ViewIds.tvNotSet)
        // With an interval of 300, a tap within 300 ms of the last accepted tap on this view is
        // only logged.
        tvNotSet.setOnClickListener(ThrottledNotSetClickListener(tvNotSet, 300L, this))
        val etPwd = findViewById<EditText>(ViewIds.etPwd)
        etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // Runs after every edit in either field, so the button state follows both lengths
                // as the user types.
                refreshConfirmButton(this@SettingPwdActivity)
            }
        })
        val etPwd2 = findViewById<EditText>(ViewIds.etPwd2)
        etPwd2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                refreshConfirmButton(this@SettingPwdActivity)
            }
        })
        val btnConfirm = findViewById<Button>(ViewIds.btnConfirmPwd)
        // This listener also checks that the two fields match before anything is submitted.
        btnConfirm.setOnClickListener(ThrottledConfirmClickListener(btnConfirm, 300L, this))
        val ivClose = findViewById<ImageView>(ViewIds.ivClose)
        ivClose.setOnClickListener(ThrottledCloseClickListener(ivClose, 300L, this))
    }

    /**
     * Enables confirm only when both fields hold 6 to 15 characters. With 8 and 5 characters the
     * button is disabled. The second field is read only if the first passes, and whether the two
     * match is left to the click handler.
     */
    private fun enableConfirmPwdButton() {
        val pwd = findViewById<EditText>(ViewIds.etPwd)
        val enabled = if (isPassword(pwd.text.toString())) {
            val pwd2 = findViewById<EditText>(ViewIds.etPwd2)
            isPassword(pwd2.text.toString())
        } else {
            false
        }
        findViewById<Button>(ViewIds.btnConfirmPwd).isEnabled = enabled
    }

    private fun showNotSetDialog() {
        // The cancel button is hidden, so the dialog's only button leads on to MainActivity.
        val dialog = CommonConfirmDialog(this).setTitleText("")
            .setContentText("您还可以在APP【我的】-【设置】-【修改密码】中设置您的登录密码")
            .showCancelButton(false)
            .setConfirmText("我知道了")
        dialog.setOnConfirmListener(object : CommonConfirmDialog.OnConfirmListener {
            public override fun onConfirm(commonConfirmDialog: CommonConfirmDialog) {
                openMainView(this@SettingPwdActivity)
            }
        })
        dialog.show()
    }

    private fun toMainView() {
        val intent = Intent(this, MainActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so MainActivity is
        // left alone and back cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * This is a length check only, inclusive of both ends: 6 and 15 pass, 5 and 16 fail. The
     * content is judged later by PasswordChecker.
     */
    fun isPassword(pwd: CharSequence): Boolean {
        val length = pwd.length
        return length in 6..15
    }

    private fun settingPwd(str: String) {
        // A failed check shows a tip and returns before the progress dialog opens, so nothing is
        // sent.
        if (!PasswordChecker.INSTANCE.isValidPassword(str)) {
            showToast(getString(R.string.pwd_invalidate_tip))
            return
        }
        // Opened before the request, so both the success and error callbacks must dismiss it, or
        // it stays on screen.
        ProgressDialogUtil.show()

        val helper = HttpRequest<HttpResult<Any>>().apply {
            loader {
                RtmInfoRepository.setPassword(str)
            }
            onSuccess {
                ProgressDialogUtil.dismiss()
                this@SettingPwdActivity.showToast("设置成功")
                openMainView(this@SettingPwdActivity)
            }
            // On failure the user stays on this screen with the returned message and can retry.
            onError { _: Int, msg: String? ->
                ProgressDialogUtil.dismiss()
                this@SettingPwdActivity.showToast(msg)
            }
        }
        helper.request(this, false, R.string.progress_loading, false)
    }

}
