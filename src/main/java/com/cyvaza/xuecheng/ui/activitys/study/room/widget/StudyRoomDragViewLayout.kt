/*
 * Hosts one floating dragView that the user can drag with a ViewDragHelper; when released it snaps
 * to the nearest corner, inset by edgePadding. A quick tap that starts inside dragView toggles it
 * between an expanded 4:3 size and a small size, animating the width over 300 ms and resuming or
 * pausing its video. onInterceptTouchEvent records where and when each gesture starts and then
 * lets dragHelper decide whether to intercept, while onTouchEvent detects taps and passes every
 * event to dragHelper. Sizing and snapping both use getNewLeftTop, which reads dragView's current
 * laid-out bounds. initView must run first, from both constructors, because it inflates dragView
 * and sets every dimension.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import kotlin.math.sqrt
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.utils.Logger
import unnamed.ViewUtils

class StudyRoomDragViewLayout : FrameLayout {
    private lateinit var dragHelper: ViewDragHelper

    lateinit var dragView: StudyRoomDragView

    /**
     * True when the latest ACTION_DOWN landed inside dragView; onTouchEvent returns it, so a
     * gesture that starts outside dragView is not consumed.
     */
    private var isDragMode = false
    private var edgePadding = 0 // 默认的边距
    /**
     * downX, downY and downTime are set only in onInterceptTouchEvent on ACTION_DOWN; isMove and
     * the tap timing in onTouchEvent read them.
     */
    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L
    private var touchSlop = 0

    /**
     * Snapshot of dragView's position taken when expand or shrink starts; setDragViewSize writes
     * it into the margins before snapping.
     */
    private var dragViewLeft = 0
    private var dragViewTop = 0

    private var expandWidth = 0 // 展开式的宽
    /**
     * 48dp: the target width when shrunk, and also the minimum height in setDragViewSize.
     */
    private var smallSize = 0

    private var expandAnimator: ValueAnimator? = null
    private var smallerAnimator: ValueAnimator? = null

    /**
     * Starts true, so the first toggle shrinks.
     */
    private var isExpand = true
    /**
     * Set by toggleView and cleared only in an animator's onAnimationEnd; toggles are ignored
     * while it is set.
     */
    private var isDoingAnimator = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    companion object {
        private const val TAG = "StudentDragViewLayout"
    }

    /**
     * Height is 0.75 × width but at least smallSize: a width of 160 gives 120, and a width of 48
     * gives 36, which is raised to 48, so the shrunk view is square. Margins are then snapped by
     * getNewLeftTop, which reads dragView's bounds from the last layout pass, not the sizes just
     * assigned.
     */
    private fun setDragViewSize(width: Int) {
        val layoutParams = dragView.layoutParams as FrameLayout.LayoutParams
        Logger.d(
            "setDragViewSize:size=" + width + " topMargin=" + layoutParams.topMargin + ", leftMargin=" + layoutParams.leftMargin +
                " , top=" + this.top + ", left=" + this.left
        )

        var height = (width * 0.75f).toInt() // 宽高比4:3
        if (height < smallSize) height = smallSize

        layoutParams.width = width
        layoutParams.height = height
        layoutParams.leftMargin = dragViewLeft
        layoutParams.topMargin = dragViewTop

        val nPos = getNewLeftTop(dragView, 0f, 0f)
        layoutParams.leftMargin = nPos[0]
        layoutParams.topMargin = nPos[1]

        // 同步下 surfaceView 大小
        dragView.videoContainer.surfaceView?.let {
            it.layoutParams = (it.layoutParams as FrameLayout.LayoutParams).apply {
                this.width = width
                this.height = height
            }
        }

        dragView.layoutParams = layoutParams
        ViewUtils.refreshLayout(this)
    }

    /**
     * Cancels any running shrink animator so two animators never write the size at once, and
     * snapshots the position before the size changes.
     */
    fun expandView() {
        Logger.d("expandView")
        isExpand = true
        dragView.videoContainer.beginVideo()

        Logger.d("expandView1")

        // 结束收缩动画
        smallerAnimator?.cancel()
        smallerAnimator = null

        dragViewLeft = dragView.left
        dragViewTop = dragView.top

        var layoutParams = this.layoutParams as FrameLayout.LayoutParams

        Log.d(
            TAG, "expandView: topMargin=" + layoutParams.topMargin + ", leftMargin=" + layoutParams.leftMargin +
                " , top=" + this.top + ", left=" + this.left
        )
        val animator = ValueAnimator.ofInt(dragView.width, expandWidth)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                Logger.d("expandView update size")
                setDragViewSize(animation.animatedValue as Int)
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isDoingAnimator = false
                // Re-applies the exact target size and re-snaps once the animation ends, so the
                // view lands on expandWidth and in a corner.
                setDragViewSize(expandWidth)
                fixDragViewPosition()
                Logger.d("expandView onAnimationEnd")
            }
        })
        setDragViewSize(expandWidth)
        fixDragViewPosition()
        animator.duration = 300
        animator.start()

        Logger.d("expandView start")
        expandAnimator = animator

        dragView.expandView()
    }

    fun bindUserInfo(userInfo: UserInfoBo?) {
        dragView.bindUserInfo(userInfo)
    }

    /**
     * Inclusive hit test in this layout's coordinates, using dragView's laid-out position and
     * size.
     */
    private fun isInsiteDragView(x: Float, y: Float): Boolean {
        val top: Int = dragView.top
        val left: Int = dragView.left
        val right = left + dragView.width
        val bottom = top + dragView.height
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true
        }
        return false
    }

    /**
     * 获取新的位移坐标
     *
     * @param child
     * @param xvel
     * @param yvel
     * @return
     */
    private fun getNewLeftTop(child: View, xvel: Float, yvel: Float): IntArray {
        val top: Int = child.top
        val left: Int = child.left
        val right = left + child.width
        val bottom = top + child.height
        Logger.d("left=$left, top=$top, right=$right, bottom=$bottom, edgePadding=$edgePadding")

        var targetLeft = 0
        var targetTop = 0

        // y轴方向的位移
        targetTop = if (top < edgePadding) {
            edgePadding
        } else if (bottom > height - edgePadding) {
            height - edgePadding - child.height
        } else {
            // 最终的意图是为了落在上边还是下边，取决于往哪个方向移动的更多一点
            val centerY = height / 2
            if (top + child.height / 2 < centerY) {
                edgePadding
            } else {
                height - edgePadding - child.height
            }
        }

        // x轴方向的位移
        targetLeft = if (left < edgePadding) {
            edgePadding
        } else if (right > width - edgePadding) {
            width - edgePadding - child.width
        } else {
            // 最终的意图是为了落在左边还是右边，取决于往哪个方向移动的更多一点
            val centerX = width / 2
            if (left + child.width / 2 < centerX) {
                edgePadding
            } else {
                width - edgePadding - child.width
            }
        }
        Logger.d("newLeft：$targetLeft, newTop: $targetTop")
        return intArrayOf(targetLeft, targetTop)
    }

    /**
     * 修复位置
     */
    private fun fixDragViewPosition() {
        Logger.d("fixDragViewPosition")

        // Writes the snapped corner into the margins. It is called after a release, after a size
        // change and when an animation ends.
        val nPos = getNewLeftTop(dragView, 0f, 0f)
        var layoutParams = dragView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = nPos[0]
        layoutParams.topMargin = nPos[1]
        dragView.layoutParams = layoutParams
        ViewUtils.refreshLayout(this)
    }

    /**
     * dragView 手指离开时的回调，这里是自动贴边
     *
     * @param releasedChild
     * @param xvel
     * @param yvel
     */
    private fun onDrawViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        // Snaps by setting margins directly, so the move to the corner is immediate rather than a
        // settle animation.
        fixDragViewPosition()
    }

    private fun isMove(x: Float, y: Float): Boolean {
        // Euclidean distance from the down point. A move of (6, 8) px is 10 px, which counts as
        // movement only if touchSlop is below 10.
        var cx = x - downX
        var cy = y - downY
        // 主要是判断这个有效的点击距离的判断
        return sqrt((cx * cx + cy * cy).toDouble()) > touchSlop
    }

    private fun initView() {
        // Must run before findViewById; the inflated layout has to contain drawView and
        // upTimeView.
        inflate(context, R.layout.study_room_dragview_layout, this)
        dragView = findViewById(R.id.drawView)

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        edgePadding = DimensionUtils.dip(context, 16f)
        expandWidth = DimensionUtils.dip(context, 160f)

        val smallerTime = DimensionUtils.dip(context, 120f)

        smallSize = DimensionUtils.dip(context, 48f)

        dragHelper = ViewDragHelper.create(this, 1.0f, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean { // 这个哪个View 可以拖拽
                return dragView == child
            }

            // Both clamps return the proposed position unchanged, so dragView can be dragged
            // partly outside; the release snap brings it back in.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }

            // Any non-idle drag state marks upTimeView as dragging.
            override fun onViewDragStateChanged(state: Int) { // 手指离开，状态改变了回调
                if (state == ViewDragHelper.STATE_IDLE) { // 拖动结束，停靠在边缘了
                    findViewById<StudentUpTimeView>(R.id.upTimeView).isDragging = false
                } else {
                    findViewById<StudentUpTimeView>(R.id.upTimeView).isDragging = true
                }
            }

            override fun onViewReleased(child: View, xvel: Float, yvel: Float) { // 手指离开，状态改变了回调
                super.onViewReleased(child, xvel, yvel)
                onDrawViewReleased(child, xvel, yvel)
            }
        })
    }

    /**
     * Keeps redrawing for as long as dragHelper reports that it is still settling.
     */
    override fun computeScroll() { // 这个不断的来获取数据，并且 postInvalidate 自动滚动
        super.computeScroll()
        if (dragHelper.continueSettling(true)) {
            postInvalidate()
        }
    }

    /**
     * Mirrors expandView: pauses the video, cancels any running expand animator and animates from
     * the current width down to smallSize.
     */
    fun shrinkView() {
        Logger.d("shrinkView")
        isExpand = false
        dragView.videoContainer.pauseVideo()

        Logger.d("shrinkView1")

        // 结束展开动画
        expandAnimator?.cancel()
        expandAnimator = null

        dragViewLeft = dragView.left
        dragViewTop = dragView.top

        var layoutParams = this.layoutParams as FrameLayout.LayoutParams
        Log.d(
            TAG, "shrinkView: topMargin=" + layoutParams.topMargin + ", leftMargin=" + layoutParams.leftMargin +
                " , top=" + this.top + ", left=" + this.left
        )
        val animator = ValueAnimator.ofInt(dragView.width, smallSize)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                Logger.d("shrinkView update size")
                setDragViewSize(animation.animatedValue as Int)
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                isDoingAnimator = false
                setDragViewSize(smallSize)
                fixDragViewPosition()
                Logger.d("shrinkView onAnimationEnd")
            }
        })
        setDragViewSize(smallSize)
        fixDragViewPosition()
        animator.duration = 300
        animator.start()
        Logger.d("shrinkView start")
        smallerAnimator = animator

        dragView.shrinkView()
    }

    fun toggleView() {
        // Guard that blocks re-entry until the running animation's end callback clears the flag.
        if (isDoingAnimator) return
        isDoingAnimator = true
        if (isExpand) {
            shrinkView()
        } else {
            expandView()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean { // 事件给 ViewDragLayout 拦截
        if (ev == null) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                downTime = System.currentTimeMillis()
                Log.d(
                    TAG,
                    "ACTION_DOWN downX=" + downX + ", downY=" + downY
                )
                // The hit test is decided on down; onTouchEvent repeats it when the event reaches
                // it.
                isDragMode = isInsiteDragView(ev.x, ev.y)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                Log.d(
                    TAG,
                    "ACTION_UP isDragMode=" + isDragMode + " x=" + ev.x + ", y=" + ev.y
                )

                // The end or cancel of a gesture always clears the dragging flag on upTimeView,
                // even if no drag happened.
                findViewById<StudentUpTimeView>(R.id.upTimeView).isDragging = false
            }
        }
        // Interception is left entirely to dragHelper, which keeps children clickable until a drag
        // on dragView is detected.
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) { // 布局发生变化
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d("onSizeChanged: ($w, $h)")
        // Corner targets depend on width and height, so the view is re-snapped whenever this
        // layout resizes.
        fixDragViewPosition()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDragMode = isInsiteDragView(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                Log.d(
                    TAG,
                    "onTouchEvent ACTION_UP isDragMode=" + isDragMode + " x=" + event.x + ", y=" + event.y
                )
                val currentTimeMillis = System.currentTimeMillis()
                // A tap toggles only if it is released within 500 ms of the down recorded in
                // onInterceptTouchEvent, started inside dragView and stayed within touchSlop. For
                // example, releasing after 300 ms and 5 px away with touchSlop 8 toggles.
                if (currentTimeMillis - downTime < 500 && isDragMode && !isMove(event.x, event.y)) {
                    toggleView()
                }
            }
        }
        // Every event is forwarded to dragHelper, taps included, so it can track drags that begin
        // here.
        dragHelper.processTouchEvent(event) // 不断地 shouldInterceptTouchEvent, 不断地回应事件，如果为 true，就处理拖拽事件
        // Returning false for a down outside dragView means this layout receives no further events
        // of that gesture.
        return isDragMode
    }
}
