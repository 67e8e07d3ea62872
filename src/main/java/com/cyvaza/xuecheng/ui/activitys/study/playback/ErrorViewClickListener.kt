/*
 * Throttled retry handler for the error view: it shows the empty view, asks the view model to
 * fetch playback info again with the same lessonId and fromCache flag, then hides the loading
 * view.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.util.Log
import android.view.View
import com.cyvaza.xuecheng.R
import unnamed.hide

class ErrorViewClickListener(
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

        activity.showEmptyView()
        activity.viewModel.getPlaybackInfo(activity.lessonId, activity.fromCache)
        // Skipped when loadingView is null.
        activity.loadingView?.hide()
    }

}
