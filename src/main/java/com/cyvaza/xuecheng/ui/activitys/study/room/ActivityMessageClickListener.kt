/*
 * Shows a fixed message on the activity when clicked, unless less than delay milliseconds have
 * passed since the last accepted click.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

class ActivityMessageClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        // A missing tag reads as 0L, so the first click passes. With delay 500 and a last accepted
        // click at 1000, a click at 1400 is dropped and one at 1500 passes.
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            activity.showMessage("完成课后练习")
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
