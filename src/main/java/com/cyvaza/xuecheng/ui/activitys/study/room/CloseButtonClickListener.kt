/*
 * Finishes the study room activity on click and ignores repeat clicks that arrive within interval
 * milliseconds of the last accepted one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R

class CloseButtonClickListener(private val targetView: View, private val interval: Long, private val activity: StudyLiveRoomActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            // The time is stored only for accepted clicks. With interval 300, clicks 200 and 350
            // ms after an accepted click give: the first is ignored, the second fires.
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            activity.finish()
        }else{
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
