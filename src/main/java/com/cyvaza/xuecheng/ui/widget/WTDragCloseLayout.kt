/*
 * Watches touches in onInterceptTouchEvent and takes over a gesture only when one finger moves
 * down further than the touch slop and more down than sideways. From then on, onTouchEvent moves
 * every child by the downward distance and reports it through OnSwipeListener. On release or
 * cancel it either reports a close, or resets the children and reports a restore. downY, set on
 * each down, is the origin for both the decision and the offset.
 */
package com.cyvaza.xuecheng.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Drag-down-to-close container of the media viewers: dragging the content down moves it with the
 * finger and reports the distance; let go past dragThreshold it closes, otherwise it springs
 * back. A tap on the background view closes too.
 */
class WTDragCloseLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        /** Drag distance in px past which letting go closes. */
        const val dragThreshold = 500f
    }

    interface OnSwipeListener {
        fun onSwipeRestore()
        fun onSwiping(offset: Float)
        fun onSwipeClose()
    }

    /**
     * The platform's scaled minimum movement, in pixels, before a touch counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: OnSwipeListener? = null
    /**
     * When false no new drag starts, but a drag already under way carries on to its end.
     */
    private var dragEnable = true
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        this.listener = listener
    }

    fun setDragEnable(enable: Boolean) {
        dragEnable = enable
    }

    fun setBackgroundView(view: View) {
        // A tap on the background view reports a close directly, whatever the drag state.
        view.setOnClickListener { listener?.onSwipeClose() }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.rawY - downY
                // A move 30 px down and 10 px right passes when the slop is under 30 px. A move 30
                // px down and 40 px right does not, so sideways swipes stay with the children.
                // Once true is returned, the children get a cancel and later events come to
                // onTouchEvent.
                if (dragEnable && ev.pointerCount == 1 && dy > touchSlop && dy > abs(ev.rawX - downX)) {
                    dragging = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // With no intercepted drag, the touch falls back to FrameLayout's own handling.
        if (!dragging) return super.onTouchEvent(ev)
        // Dragging above the start point is clamped to 0, so the content never moves up.
        val dy = (ev.rawY - downY).coerceAtLeast(0f)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                for (i in 0 until childCount) getChildAt(i).translationY = dy
                listener?.onSwiping(dy)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Against the 500 px threshold, letting go at 600 px reports a close and at 400 px
                // springs back.
                if (dy > dragThreshold) {
                    listener?.onSwipeClose()
                } else {
                    for (i in 0 until childCount) getChildAt(i).translationY = 0f
                    listener?.onSwipeRestore()
                }
            }
        }
        return true
    }
}
