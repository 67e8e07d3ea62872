/*
 * Handles confirm taps with the same tag-based throttle as the close and skip listeners. An
 * accepted tap submits the first field's text only if it equals the second field's. Otherwise it
 * shows a mismatch toast and nothing is sent.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import com.cyvaza.xuecheng.R
import unnamed.ViewIds

class ThrottledConfirmClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SettingPwdActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && interval <= System.currentTimeMillis() - tag) {
            // The timestamp is stored before the fields are compared, so a mismatched tap also
            // starts a new interval window.
            target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val pwd = activity.findViewById<EditText>(ViewIds.etPwd)
            val password = pwd.text.toString()
            val pwd2 = activity.findViewById<EditText>(ViewIds.etPwd2)
            val confirmPwd = pwd2.text.toString()
            // TextUtils.equals compares the text of both strings, so a mismatch never reaches the
            // length and PasswordChecker checks or the server.
            if (TextUtils.equals(password, confirmPwd)) {
                SettingPwdActivity.trySettingPwd(activity, password)
            } else {
                activity.showToast("两次输入密码不一致，请重新输入")
            }
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒"
            )
        }
    }
}
