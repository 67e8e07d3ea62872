/*
 * Debounced click handler that forwards accepted clicks to the room state manager's room action;
 * it holds no activity reference.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class RoomActionClickListener(private val targetView: View, private val interval: Long): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            StudyLiveRoomStateManager.performRoomAction()
        }else{
            // Also reached if something else stored a non-Long object under the same tag id on
            // this view; such a view then never fires.
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
