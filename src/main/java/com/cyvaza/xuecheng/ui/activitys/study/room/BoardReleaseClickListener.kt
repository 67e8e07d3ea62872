/*
 * Shows a message and then releases the board through the shared room state manager, at most once
 * per delay window. The window is timed from a tag on the constructor's view, not on the clicked
 * one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class BoardReleaseClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            // The time is stored before the actions run, so the next window starts even if they
            // throw.
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            activity.showMessage("模拟释放画板")

            StudyLiveRoomStateManager.releaseBoard()
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
