/*
 * Holds the playback screen's shared view logic. Companion helpers build 300 ms slide animations
 * and map a source video layout onto a GL viewport. The instance holds the player and handler used
 * by a self-rescheduling progress loop. setHandler must be called before updateProgress does
 * anything, since with no handler it returns at once. Each tick reads the content position,
 * notifies every listener, then reposts itself at a speed-dependent interval until playback ends
 * or goes idle.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.collection.ArraySet

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.exoplayer2.Player
import com.cyvaza.xuecheng.common.player.GlViewPort
import com.cyvaza.xuecheng.data.bo.study.VideoItemBo
import com.cyvaza.xuecheng.data.bo.study.VideoLayoutBo

class ViewController {
    companion object {
        const val SHOW_HIDE_DURATION = 300L

        const val HIDE_TITLE_LAYOUT_DELAY = 5000L
        const val MSG_HIDE_TITLE_LAYOUT = 101

        const val MSG_TEACHER_VOLUME = 102

        const val MAX_UPDATE_INTERVAL_MS = 1000L

        /**
         * Deltas are fractions of the view's own size, so -1 shifts it up by its full height and 1
         * shifts it down by its full height, while X stays at zero.
         */
        private fun createYValueAnimation(fromYDelta: Float, toYDelta: Float): TranslateAnimation {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta
            )
            translateAnimation.duration = SHOW_HIDE_DURATION
            return translateAnimation
        }

        private fun createXValueAnimation(fromXDelta: Float, toXDelta: Float): TranslateAnimation {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0F
            )
            translateAnimation.duration = SHOW_HIDE_DURATION
            return translateAnimation
        }

        fun hideToTopAnimation() =
            createYValueAnimation(0F, -1F).also {
                createYValueAnimation(0F, 1F)
            }

        fun showFromTopAnimation() =
            createYValueAnimation(-1F, 0F)

        fun hideToBottomAnimation() =
            createYValueAnimation(0F, 1F)

        fun showFromBottomAnimation() =
            createYValueAnimation(1F, 0F)

        fun hideToRightAnimation() =
            createXValueAnimation(0F, 1F)

        fun showFromRightAnimation() =
            createXValueAnimation(1F, 0F)

        fun calculateViewPort(
            info: VideoLayoutBo,
            videoView: View,
            item: VideoItemBo
        ): GlViewPort {
            val originWidthPx = info.w
            val originHeightPx = info.h
            return calculateViewPort(originWidthPx, originHeightPx, videoView.height, item)
        }

        /**
         * Scales the whole source frame so the item's height fills the view, then offsets it by
         * the item's scaled x and y. Example: view height 720, item x=100, y=50, h=360, source
         * 1280x720 gives rx=2, height 1440 and result (-200, 820-1440=-620, 2560, 1440). With a
         * null item rx is 1 and the frame keeps its size; a 1000-high view and 1280x720 source
         * give (0, 280, 1280, 720).
         */
        fun calculateViewPort(
            originWidthPx: Int,
            originHeightPx: Int,
            videoViewHeight: Int,
            item: VideoItemBo?
        ): GlViewPort {
            val left: Int
            val top: Int
            val bottom: Int
            if (item != null) {
                left = item.x
                top = item.y
                bottom = item.h
            } else {
                left = 0
                top = 0
                bottom = videoViewHeight
            }
            val rx = videoViewHeight / bottom.toFloat()
            val height = (originHeightPx * rx).toInt()
            return GlViewPort(
                -(left * rx).toInt(),
                (top * rx + videoViewHeight).toInt() - height,
                (originWidthPx * rx).toInt(),
                height
            )
        }
    }

    private var player: Player? = null

    /**
     * Flipped by mAnimationListener when each animation it is attached to ends, so it stays
     * correct only if show and hide animations alternate.
     */
    var isTitleLayoutShow = true

    private var handler: Handler? = null

    private val updateProgressAction = Runnable {
        updateProgress()
    }

    /**
     * Set semantics mean adding the same listener twice keeps one entry, so it is notified once
     * per tick.
     */
    private val mOnProgressUpdateListeners = ArraySet<OnProgressUpdateListener>(4)

    /**
     * Whole second of the previous tick. It starts at -1 so the first tick never reports the same
     * second.
     */
    private var mPositionSTag = -1L

    private val mAnimationListener = object : AnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            isTitleLayoutShow = !isTitleLayoutShow
        }
    }

    fun getPlayer() = player

    fun setPlayer(player: Player?) {
        this.player = player
    }

    fun getHandler() = handler

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    fun addProgressUpdateListener(listener: OnProgressUpdateListener) {
        mOnProgressUpdateListeners.add(listener)
    }

    fun removeProgressUpdateListener(listener: OnProgressUpdateListener) {
        mOnProgressUpdateListeners.remove(listener)
    }

    open class AnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {

        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }

    fun showExitTipsDialog(context: Activity) {
        MaterialDialog(context).apply {
            title(text = "确认退出？")
            positiveButton(text = "退出") {
                context.finish()
            }
            negativeButton(text = "留下")
            show()
        }
    }

    interface OnProgressUpdateListener {
        fun onProgressUpdate(positionMs: Long, isPlaying: Boolean, isSameSecond: Boolean)
    }


    fun updateProgress() {
        val handler = handler ?: return
        val player = player
        val positionMs: Long = player?.contentPosition ?: 0

        // Integer division drops the milliseconds, so 1500 and 1999 ms both give second 1 and
        // isSameSecond lets listeners skip per-second work on faster ticks.
        val positionS = positionMs / 1000L
        val isPlaying = player?.isPlaying ?: false
        val isSameSecond = (mPositionSTag == positionS)
        for (listener in mOnProgressUpdateListeners) {
            listener.onProgressUpdate(positionMs, isPlaying, isSameSecond)
        }
        mPositionSTag = positionS
        // Clears any pending run first, so calling updateProgress directly never leaves two loops
        // scheduled.
        handler.removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        val playbackState = player?.playbackState ?: Player.STATE_IDLE
        if (player != null && player.isPlaying) {
            var mUpdateIntervalMs = MAX_UPDATE_INTERVAL_MS
            val playbackSpeed: Float = player.playbackParameters.speed
            // The interval shrinks with speed: 2.0x gives 500 ms and 0.5x gives 2000 ms, about one
            // tick per second of media time. A non-positive speed keeps the 1000 ms default.
            if (playbackSpeed > 0) {
                mUpdateIntervalMs = (1000f / playbackSpeed).toLong()
            }
            handler.postDelayed(
                updateProgressAction,
                mUpdateIntervalMs
            )
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            // A player that is not playing but also not ended or idle, such as one that is
            // buffering or paused, keeps polling each second. Ended, idle or a null player stops
            // the loop until it is called again.
            handler.postDelayed(updateProgressAction, 1000)
        }
    }
}
