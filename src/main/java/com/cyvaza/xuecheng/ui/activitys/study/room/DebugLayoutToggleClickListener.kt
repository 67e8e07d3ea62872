/*
 * Shows a message and switches the activity's debug scroll view between hidden and shown on each
 * accepted click, with at most one click accepted per delay milliseconds.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView

import com.cyvaza.xuecheng.R

import unnamed.ViewIds
import unnamed.hide
import unnamed.show

class DebugLayoutToggleClickListener(val view: View, val delay: Long, val activity: StudyLiveRoomActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            activity.showMessage("调试按钮点击")

            // Only VISIBLE counts as shown, so INVISIBLE and GONE both lead to show(). The view is
            // looked up again on each call rather than kept.
            if (activity.findViewById<HorizontalScrollView>(ViewIds.debugLayout).visibility == View.VISIBLE) {
                activity.findViewById<HorizontalScrollView>(ViewIds.debugLayout).hide()
            } else {
                activity.findViewById<HorizontalScrollView>(ViewIds.debugLayout).show()
            }
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
