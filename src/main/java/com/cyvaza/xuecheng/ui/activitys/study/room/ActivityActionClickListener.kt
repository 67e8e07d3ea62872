/*
 * Debounces clicks on a view and toggles the room activity's camera only when at least interval
 * milliseconds have passed since the last accepted click.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R

class ActivityActionClickListener(private val targetView: View, private val interval: Long, private val activity: StudyLiveRoomActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        // With no tag yet, the default 0L makes the gap as large as the current time, so the first
        // click passes.
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            activity.toggleCamera()
        }else{
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
