/*
 * Shows the coupon ad layout in the room activity when the target view is clicked. A debounce
 * drops clicks closer than interval milliseconds to the previous accepted click.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.RoomCouponsAdLayout
import unnamed.ViewIds

class CouponsAdClickListener(private val targetView: View, private val interval: Long, private val activity: StudyLiveRoomActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            activity.findViewById<RoomCouponsAdLayout>(ViewIds.couponsAdLayout).showAd()
        }else{
            // Reached when the tag holds a non-Long value or the click came too soon; only a debug
            // log is written and no action runs.
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
