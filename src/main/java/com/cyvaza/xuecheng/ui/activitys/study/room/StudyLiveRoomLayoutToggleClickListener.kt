/*
 * Toggles the live room layout on each accepted click: an expanded right side is reduced, and
 * otherwise it is expanded. All of this goes through static helpers on the activity that take the
 * activity as an argument.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

class StudyLiveRoomLayoutToggleClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            // The state is read on each click, so the toggle follows changes made elsewhere.
            if (StudyLiveRoomActivity.isRightExpand(activity)) {
                StudyLiveRoomActivity.reduceLayout(activity)
            } else {
                StudyLiveRoomActivity.expandLayout(activity)
            }
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
