/*
 * Publishes a fixed PK result, with 1 as the first argument, to the room state manager's LiveData
 * when a click passes the delay check.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.PkResultState

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class PkResultSecondClickListener(val view: View, val delay: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            // Each accepted click sets a new PkResultState, so observers are notified again even
            // when the contents repeat.
            StudyLiveRoomStateManager.pkResultLiveData.value = PkResultState(1, "二班", 5)
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
