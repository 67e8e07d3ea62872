/*
 * Asks the room activity's view model to refresh room info for the activity's current room id,
 * debounced by interval milliseconds.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R

class RoomRefreshClickListener(private val targetView: View, private val interval: Long, private val activity: StudyLiveRoomActivity): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            // roomId is read at click time, so a room id changed on the activity after setup is
            // still used.
            activity.viewModel.refreshRoomInfo(activity.roomId)
        }else{
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
