/*
 * Switches the visible layout among waiting, in-class and ended as the room status changes, and
 * drives mp4 playback. Status 2 ends the class: it releases video, sets the result to OK, offers
 * the practice page when a work URL exists and may open the evaluation. Status 0 and -1 set fixed
 * layout combinations, and null or any other value is treated as in class.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import android.app.Activity
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import unnamed.ViewIds
import unnamed.gone
import unnamed.invisible
import unnamed.visible

/**
 * activity is public so that OpenPracticeClickListener can reach the room activity through this
 * observer.
 */
class RoomStatusObserver(val activity: StudyLiveRoomActivity): Observer<Int>{
    override fun onChanged(it: Int?) {
        Logger.i("房间状态变更监听: $it")
        // For example, status 1 or a null update takes this branch.
        if (it == null || it !in intArrayOf(-1, 2, 0)) {
            Logger.i("上课中: ${activity.mp4LivePlayManager}")
            activity.findViewById<FrameLayout>(ViewIds.room_end_class_layout).gone()
            activity.findViewById<FrameLayout>(ViewIds.room_wait_class_layout).gone()
            activity.findViewById<FrameLayout>(ViewIds.room_in_class_layout).visible()
            try {
                Logger.i("mp4LivePlayManager?.checkStartPlayMp4")
                // Playback resumes at the state manager's current play time. Any Throwable is
                // logged and does not escape the observer.
                activity.mp4LivePlayManager?.checkStartPlayMp4(StudyLiveRoomStateManager.getCurrentPlayTime())
            } catch (e: Throwable) {
                Logger.i("播放mp4视频错误：${e.message}")
            }
        } else {
            if (it == 2) {
                activity.mp4LivePlayManager?.releaseVideoSource()
                activity.findViewById<FrameLayout>(ViewIds.room_end_class_layout).visible()
                activity.findViewById<FrameLayout>(ViewIds.room_in_class_layout).gone()
                activity.findViewById<FrameLayout>(ViewIds.room_wait_class_layout).gone()
                activity.setResult(Activity.RESULT_OK)
                val roomStateBo = StudyLiveRoomStateManager.roomState
                val workUrl = roomStateBo?.workUrl
                // A null state, a null URL or an empty URL each hide the practice button but keep
                // its space, since it is made invisible, not gone.
                if (roomStateBo == null || workUrl == null || TextUtils.isEmpty(workUrl)) {
                    activity.findViewById<TextView>(ViewIds.btnDoPractice).invisible()
                } else {
                    activity.findViewById<TextView>(ViewIds.btnDoPractice).visible()
                    // The listener is set again on each status 2 update, with a 300 ms debounce
                    // and the current URL.
                    activity.findViewById<TextView>(ViewIds.btnDoPractice).setOnClickListener(OpenPracticeClickListener(activity.findViewById<TextView>(ViewIds.btnDoPractice),300,workUrl,this))
                }
                try {
                    // The evaluation opens only while the room info shows no evaluation was given;
                    // any failure reading it is printed and ignored.
                    if (!activity.roomManager.roomInfo.evaluationState) {
                        activity.showEvaluation(wrappedCancelable = false, animation = true, listener = null)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            } else if (it == 0) {
                // Status 0 shows the in-class and waiting layouts together and hides the ended
                // layout.
                activity.findViewById<FrameLayout>(ViewIds.room_end_class_layout).gone()
                activity.findViewById<FrameLayout>(ViewIds.room_in_class_layout).visible()
                activity.findViewById<FrameLayout>(ViewIds.room_wait_class_layout).visible()
            } else {
                // Status -1 hides all three layouts.
                activity.findViewById<FrameLayout>(ViewIds.room_in_class_layout).gone()
                activity.findViewById<FrameLayout>(ViewIds.room_end_class_layout).gone()
                activity.findViewById<FrameLayout>(ViewIds.room_wait_class_layout).gone()
            }
        }
    }
}
