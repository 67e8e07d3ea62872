/*
 * Throttled click handler: when at least interval milliseconds have passed since the last accepted
 * click on target, it stores the new time and calls the activity's onBackPressed.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.util.Log
import android.view.View
import android.widget.ImageView
import com.cyvaza.xuecheng.R

class BackButtonClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LessonPlayBackActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A missing tag reads as 0L, so the first click passes for any ordinary interval; a
        // non-Long tag blocks every click.
        val lastClickTime = target.getTag(R.id.view_quick_click_tag) ?: 0L

        if (lastClickTime is Long && interval <= System.currentTimeMillis() - lastClickTime) {
            target.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
        } else {
            Log.d(
                "View.onClick",
                "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${interval} 毫秒"
            )
            return
        }

        target as ImageView
        activity.onBackPressed()
    }

}
