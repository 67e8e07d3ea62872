/*
 * Throttled restart handler: it rewinds the IM message view to position 0, hides the replay button
 * layout, seeks the player to the start and resumes playback.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R
import unnamed.ViewIds
import unnamed.gone

class RePlayClickListener(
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

        // Throws ClassCastException unless target is a TextView; the lookups below likewise
        // require those exact view types.
        target as TextView
        val playbackIMMessageView = activity.findCachedViewById(ViewIds.viewPlaybackMessage) as PlaybackIMMessageView
        playbackIMMessageView.seekToPositionMessage(0)
        val rePlayButtonLayout = activity.findCachedViewById(ViewIds.llRePlay) as LinearLayout
        rePlayButtonLayout.gone()
        // With no player both calls are skipped, but the message view and the replay layout are
        // still reset.
        activity.player?.seekTo(0)
        activity.player?.playWhenReady = true
    }

}
