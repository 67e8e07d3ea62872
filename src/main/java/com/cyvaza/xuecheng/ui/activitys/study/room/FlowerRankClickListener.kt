/*
 * Toggles the flower ranking panel of the room activity on click, after a debounce check against
 * the last accepted click time stored on the target view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyRoomFlowerRankLayout
import unnamed.ViewIds

class FlowerRankClickListener(private val targetView: View, private val interval: Long, private val activity: StudyLiveRoomActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            // The panel is looked up on each accepted click rather than held, so the listener
            // keeps only the activity reference.
            activity.findViewById<StudyRoomFlowerRankLayout>(ViewIds.flowerRankLayout).toggleShow()
        }else{
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
