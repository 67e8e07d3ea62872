/*
 * Throttles taps on the close icon by keeping the time of the last accepted tap in the view's tag.
 * A tap at least interval ms later goes to MainActivity, and faster taps are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.account

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R

class ThrottledCloseClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: SettingPwdActivity
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A missing tag counts as 0, so the first tap passes. With interval 300 and the last tap
        // at 1000, a tap at 1200 is rejected and one at 1300 is accepted.
        val tag = target.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && interval <= System.currentTimeMillis() - tag) {
            target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            SettingPwdActivity.openMainView(activity)
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒"
            )
        }
    }
}
