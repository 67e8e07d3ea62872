/*
 * Publishes a fixed PK result to the room state manager's LiveData on a throttled click, so its
 * observers receive it. The second listener posts the same result with 1 as the first argument
 * instead of 2.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.PkResultState

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class PkResultClickListener(val view: View, val delay: Long) : View.OnClickListener {

    override fun onClick(view: View) {
        // 距上次点击不少于 delay 毫秒才响应，防止连续点击
        val tag = this.view.getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delay <= System.currentTimeMillis() - tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

            // Assigning value calls setValue, which LiveData requires on the main thread, where
            // click callbacks run.
            StudyLiveRoomStateManager.pkResultLiveData.value = PkResultState(2, "二班", 5)
        } else Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delay 毫秒")
    }
}
