/*
 * Shows a three-second countdown as a sequence of images, then switches to a waiting image and a
 * waiting message. startCountDown cancels any earlier animator and works out the time left from a
 * start time given in seconds. It animates that value down to 0 and picks an image for each whole
 * second, and when the animation ends, endCountDown sets the waiting state.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.utils.Logger

class CddtCountDownView constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : AppCompatImageView(context, attributeSet) {

    /**
     * Kept so a new countdown can cancel the running one; cancelling an animator also fires its
     * end listener, so the old countdown's endCountDown runs first.
     */
    private var countDownAnimator: ValueAnimator? = null

    private fun endCountDown(tipTextView: TextView) {
        setImageResource(R.drawable.cddt_start_countdown_wait)
        tipTextView.text = "等待老师发题"
    }

    fun startCountDown(tipTextView: TextView, startTime: Long) {
        countDownAnimator?.cancel()
        // startTime is in seconds, and the result is milliseconds left of the 3 s countdown. For
        // example, now − start = 2.5 s gives 500.
        var countDownValue = (3000 - (System.currentTimeMillis() - (startTime * 1000))).toInt()
        Logger.d("冲顶倒计时：$countDownValue")
        // Clamped to the range 1100 to 3000; e.g. a start 5 s ago gives -2000, which becomes 1100,
        // so a late start still shows the last second.
        if (countDownValue < 1100) countDownValue = 1100
        if (countDownValue > 3000) countDownValue = 3000
        if (countDownValue < 1000) {
            endCountDown(tipTextView)
        } else {
            tipTextView.text = "答题倒计时"
            countDownAnimator = ValueAnimator.ofInt(countDownValue, 0).apply {
                this.interpolator = LinearInterpolator()
                duration = countDownValue.toLong()
                addUpdateListener { animation ->
                    var index = (animation.animatedValue as Int) / 1000
                    if (index > 2) {
                        index = 2
                    }
                    if (index < 0) {
                        index = 0
                    }
                    setImageResource(countDownImages[index])
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        endCountDown(tipTextView)
                    }
                })
                start()
            }
        }

    }

    init {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    companion object {
        /**
         * Indexed by whole seconds left, so index 0, the first drawable, shows during the final
         * second.
         */
        private val countDownImages = listOf<Int>(
            R.drawable.cddt_start_countdown_1,
            R.drawable.cddt_start_countdown_2,
            R.drawable.cddt_start_countdown_3
        )
    }
}
