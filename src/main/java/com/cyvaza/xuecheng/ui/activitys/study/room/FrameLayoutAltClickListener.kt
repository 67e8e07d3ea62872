/*
 * Forwards a throttled click to the activity's right-container handler, passing the activity in.
 * Clicks within delay milliseconds of the last accepted one are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R

class FrameLayoutAltClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        // A null tag becomes 0L, so the first click passes.
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            StudyLiveRoomActivity.onRightContainerClick(activity)
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
