/*
 * Requests the board through the shared room state manager and then shows a message, in the
 * reverse order of the release listener. It accepts at most one click per delay milliseconds.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class BoardRequestClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        // A tag that is not a Long blocks clicks until it is replaced, and only the log line is
        // written.
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            StudyLiveRoomStateManager.requestBoard()

            activity.showMessage("模拟请求画板")
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
