/*
 * Sends command 70L through the shared room state manager and ignores clicks that come less than
 * delay milliseconds after the last accepted one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class ControlCommandClickListener(val view: View, val delay: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        // The check is inclusive: with delay 300 and a last click at 2000, a click at 2300 passes.
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            StudyLiveRoomStateManager.sendCommand(70L)
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
