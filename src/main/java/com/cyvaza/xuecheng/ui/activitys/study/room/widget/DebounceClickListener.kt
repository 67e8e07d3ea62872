/*
 * Debounces taps on a view by keeping the time of the last accepted tap in the view's tag, and on
 * an accepted tap closes the animation layout if the config allows it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.RoomAnimBo

class DebounceClickListener constructor(private val clickView:View, private val interval:Long, private val layout: RoomAnimLayout, private val roomAnimBo:RoomAnimBo): View.OnClickListener {
    override fun onClick(v: View?) {
        var lastClickTime = clickView.getTag(R.id.view_quick_click_tag) ?: 0L
        // A missing tag reads as 0L, so the first tap always passes. With an interval of 300, a
        // tap at 1200 after one at 1000 is dropped.
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            lastClickTime = System.currentTimeMillis()
            clickView.setTag(R.id.view_quick_click_tag, lastClickTime)
            if (roomAnimBo.actionCanCloseOnClick == 1) {
                layout.stopPlayAnim()
            }
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒"
            )
        }
    }
}
