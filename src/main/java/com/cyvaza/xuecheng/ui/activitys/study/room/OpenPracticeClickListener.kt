/*
 * Opens the practice URL in the in-app browser and then finishes the room activity, which it
 * reaches through the status observer, ignoring clicks closer than interval milliseconds.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.util.Log
import android.view.View
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import unnamed.ViewIds

class OpenPracticeClickListener(private val targetView: View, private val interval: Long, private val workUrl: String, private val observer: RoomStatusObserver): View.OnClickListener{
    override fun onClick(view: View?) {
        val lastClickTime = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            // The browser is started with the practice button's context before finish runs, so the
            // new screen launches while the room activity still exists.
            BrowserActivity.start(observer.activity.findViewById<TextView>(ViewIds.btnDoPractice).context, workUrl)
            observer.activity.finish()
        }else{
            Log.d("View.onClick","事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
        }
    }
}
