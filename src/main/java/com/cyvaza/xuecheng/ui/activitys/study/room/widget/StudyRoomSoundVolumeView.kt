/*
 * Shows a volume level as a row of ten line images, selecting those from the left up to that
 * level. animatorToVolume steps toward a target level through a linear ValueAnimator whose frames
 * call setCurrentVolume, which updates currentVolume and the line states; stop cancels the
 * animator and clears every line.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import com.cyvaza.xuecheng.R

import unnamed.DimensionUtils
import com.cyvaza.xuecheng.utils.Logger
import kotlin.math.abs

class StudyRoomSoundVolumeView : LinearLayout {

    companion object {
    }

    /**
     * Last level drawn by setCurrentVolume; each animation starts from it.
     */
    private var currentVolume = 0

    private val volumeItems = mutableListOf<ImageView>()

    private var volumeAnimator: ValueAnimator? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL

        val lineWidth = DimensionUtils.dp2px(context, 2f)
        val lineHeight = DimensionUtils.dp2px(context, 12f)
        val lineSpacing = DimensionUtils.dp2px(context, 4f)
        // Each line is 2dp by 12dp, with a 4dp gap before every line except the first.
        repeat(10) {
            val view = ImageView(context)
            val params = LayoutParams(lineWidth, lineHeight)
            if (it > 0) {
                params.leftMargin = lineSpacing
            }
            view.setImageResource(R.drawable.study_room_sound_volume_line)
            addView(view, params)
            volumeItems.add(view)
        }
    }

    /**
     * 以动画的形式更新音量显示
     */
    fun animatorToVolume(volume: Int) {
        if (volume == currentVolume) {
            return
        }

        // Cancel any running animation so that two animators never drive the lines at the same
        // time.
        volumeAnimator?.cancel()

        // 单次音量改变 200ms
        val step = abs(volume - currentVolume)
        // For example, going from 2 to 5 gives step 3 and 600 ms, and the animator emits 2, 3, 4
        // and 5 at an even rate.
        val duration = step * 200
        Logger.d("animatorToVolume: volume=$volume, step=$step, duration=$duration")

        volumeAnimator = ValueAnimator.ofInt(currentVolume, volume)
        volumeAnimator?.duration = (duration).toLong()
        volumeAnimator?.interpolator = LinearInterpolator()
        volumeAnimator?.addUpdateListener {
            setCurrentVolume(it.animatedValue as Int)
        }
        volumeAnimator?.start()
    }

    fun stop() {
        volumeAnimator?.cancel()
        volumeItems.forEach {
            it.isSelected = false
        }
    }

    fun setCurrentVolume(volume: Int) {
        // Values outside the accepted range, or equal to the current level, are ignored, so
        // repeated animator frames with the same value change nothing.
        if (volume in 0 until 9 && this.currentVolume != volume) {
            Logger.d("setCurrentVolume: $volume")
            currentVolume = volume
            repeat(10) {
                // Lines at index 0 through volume are selected, so volume 3 selects four lines.
                volumeItems[it].isSelected = it <= volume
            }
        }
    }

}
