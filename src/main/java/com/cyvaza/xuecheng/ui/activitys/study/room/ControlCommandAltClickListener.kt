/*
 * Sends command 69L through the shared room state manager on a throttled click. It differs from
 * the other command listener only in that value, and it needs no activity.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class ControlCommandAltClickListener(val view: View, val delay: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        // Any other code that uses this tag key on the same view shares this throttle window.
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            StudyLiveRoomStateManager.sendCommand(69L)
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
