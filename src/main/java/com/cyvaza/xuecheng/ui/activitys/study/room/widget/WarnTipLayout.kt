/*
 * Shows an animated warning tip while the study room state holds a positive warn id, and hides it
 * when the value is null or not positive. A click hides the tip and, if both the warn id and the
 * room id are positive, sends a report request for that warning.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.Observer

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.ui.widget.AutoLoopPlaySVGAView

import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import unnamed.ViewUtils

class WarnTipLayout(context: Context, set: AttributeSet?) : FrameLayout(context, set) {

    private val warnTipView: AutoLoopPlaySVGAView
    /**
     * Last non-null warn id from the observer; the click handler reads it.
     */
    private var mWarnId = 0L

    init {
        View.inflate(context, R.layout.study_live_room_warn_tip_layout, this)
        warnTipView = findViewById(R.id.warnTipView)
        setOnClickListener {
            // A view without a tag falls back to 0L, so the first click passes the 300 ms check.
            val tag = it.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && (System.currentTimeMillis() - tag) >= 300L) {
                it.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())

                // The tip hides right away, whether or not the report is sent.
                stopWarn()

                val warnId = this.mWarnId
                val roomId = StudyLiveRoomManager.getRoomId2() ?: 0L
                if (warnId > 0 && roomId > 0) {
                    val dz = HttpRequest<String>()
                    dz.start = {
                        StudyApiRequest.warnTipReport(roomId, warnId)
                    }
                    dz.onSuccess = {
                        Logger.d("报告开小差成功")
                    }
                    dz.onError = { code, msg ->
                        Logger.d("报告开小差失败：$code $msg")
                    }
                    dz.request(null, false, R.string.progress_loading, false)
                }
            } else {
                Log.d(
                    "View.onClick",
                    "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒"
                )
            }
        }
    }

    private fun stopWarn() {
        warnTipView.stopPlayAnim()
        ViewUtils.hideView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not bound to a lifecycle, so it is paired with removal on detach; any
        // value already set is delivered on registration, so a reattached tip shows the latest
        // state.
        StudyLiveRoomStateManager.warnTipLiveData.observeForever(warnTipStateObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StudyLiveRoomStateManager.warnTipLiveData.removeObserver(warnTipStateObserver)
    }

    private val warnTipStateObserver = Observer<Long> {
        Logger.d("开小差提示：onChanged")
        // A null value keeps the previous id but still hides the tip; zero or negative ids are
        // stored and also hide it.
        if (it != null) {
            mWarnId = it
        }
        if (it != null && mWarnId > 0) {
            // 开启动画
            warnTipView.playAssert(
                "room_warn_tip.svga",
                "room_warn_tip.mp3"
            )

            ViewUtils.showView(this)
        } else {
            stopWarn()
        }
    }

}
