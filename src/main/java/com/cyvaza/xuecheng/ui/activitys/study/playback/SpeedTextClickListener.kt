/*
 * Throttled handler that shows the speed popup for the tvSpeed view, then calls the activity's
 * cancelAutoHideTitleLayout.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.util.Log
import android.view.View
import android.widget.TextView
import com.cyvaza.xuecheng.R
import unnamed.ViewIds

class SpeedTextClickListener(
    private val target: View,
    private val interval: Long,
    private val activity: LessonPlayBackActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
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

        target as TextView
        // The popup gets the tvSpeed view looked up from the activity rather than target; the cast
        // throws if that view is not a TextView.
        activity.speedPopup.show(activity.findCachedViewById(ViewIds.tvSpeed) as TextView)
        activity.cancelAutoHideTitleLayout()
    }

}
