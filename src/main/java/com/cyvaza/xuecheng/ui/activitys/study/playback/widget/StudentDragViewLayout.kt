/*
 * Hosts one student video tile that the user can drag anywhere over this layout. When it is
 * released or resized, it snaps to the nearest of the four corners, inset by edgePadding. Touches
 * reach ViewDragHelper through onInterceptTouchEvent and onTouchEvent. A short tap without
 * movement on the tile toggles it between an expanded 4:3 size and a small square, using a 300 ms
 * ValueAnimator. The tile's position lives in its FrameLayout margins, so each drag release,
 * animation step and layout size change rewrites leftMargin and topMargin from getNewLeftTop.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo

import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.utils.requestRootLayout
import dorvalix.util.ktx.ext.dp2px
import unnamed.prepareForExpand
import unnamed.prepareForShrink
import kotlin.math.sqrt

class StudentDragViewLayout(context: Context, attrs: AttributeSet? = null)
    : FrameLayout(context, attrs) {

    /**
     * Delegates to the tile; setDragViewSize resizes this same TextureView along with the tile.
     */
    fun getVideoView(): TextureView {
        return dragView.getVideoView()
    }

    /**
     * Created in initView as the only child, and the only view the drag helper may capture.
     */
    lateinit var dragView: StudentVideoDragView

    private lateinit var dragHelper: ViewDragHelper

    /**
     * True while the current gesture began inside the tile's bounds; it decides whether
     * onTouchEvent consumes the gesture and whether ACTION_UP may count as a tap.
     */
    private var isDragMode = false

    /**
     * Gap in pixels (16dp) that every snap keeps between the tile and the layout edges.
     */
    private var edgePadding = 0

    /**
     * Recorded in onInterceptTouchEvent on ACTION_DOWN and read on ACTION_UP to tell a tap from a
     * drag.
     */
    private var downX = 0F
    private var downY = 0F
    private var downTime = 0L
    /**
     * Platform touch slop in pixels; a pointer that ends farther than this from its down point
     * counts as a move.
     */
    private var touchSlop = 0

    /**
     * Tile position read at the start of each toggle, for setDragViewSize.
     */
    private var dragViewLeft = 0
    private var dragViewTop = 0

    /**
     * Sizes in pixels. expandHeight is used as the expanded width (160dp), which the 4:3 rule in
     * setDragViewSize turns into a 120dp tall tile; smallSize (48dp) is the shrunk width.
     */
    private var expandHeight = 0
    private var expandWidth = 0
    private var smallSize = 0

    private var expandAnimator: ValueAnimator? = null
    private var smallerAnimator: ValueAnimator? = null
    private var isDoingAnimator = false // 加锁，防止动画过程中连续点击的bug
    /**
     * Starts true because initView adds the tile at its expanded size; every accepted toggle flips
     * it.
     */
    private var isExpand = true

    init {
        initView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onTouchEvent(event)

        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDragMode = isInsiteDragView(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                Log.d("StudentDragViewLayout", "onTouchEvent ACTION_UP isDragMode=$isDragMode" +
                        " x=${event.x}, y=${event.y}")
                // Only a gesture shorter than 500 ms that started in the tile and stayed within
                // touchSlop counts as a tap; e.g. a 200 ms release 5 px away with a slop of 8 px
                // toggles, while one 12 px away does not.
                if (System.currentTimeMillis() - downTime < 500) { // 点击事件
                    if (isDragMode && !isMove(event.x, event.y)) {
                        toggleView()
                    }
                }
            }
        }

        // Every event, including a tap's ACTION_UP, still goes to the helper, so a drag in
        // progress gets its release callback.
        dragHelper.processTouchEvent(event)
        // Returning false for a gesture that began outside the tile leaves it unconsumed, so it is
        // not handled here.
        return isDragMode
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return super.onInterceptTouchEvent(event)

        when(event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = System.currentTimeMillis()
                Log.d("StudentDragViewLayout", "ACTION_DOWN downX=$downX, downY=$downY")
                isDragMode = isInsiteDragView(event.x, event.y)
            }

            MotionEvent.ACTION_UP -> {
                Log.d("StudentDragViewLayout", "ACTION_UP isDragMode=$isDragMode x=${event.x}, y=${event.y}")
            }
        }
        // Interception is left to ViewDragHelper, which takes over once a drag past its slop
        // starts on the tile; until then, events continue to the tile's children.
        return dragHelper.shouldInterceptTouchEvent(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Re-snaps the tile whenever this layout changes size, so it stays in a corner inside the
        // new bounds.
        fixDragViewPosition()
    }

    private fun initView() {
        edgePadding = context.dp2px(16)
        expandHeight = context.dp2px(160)
        expandWidth = context.dp2px(120)
        smallSize = context.dp2px(48)

        dragView = StudentVideoDragView(context)
        // Animates layout changes among the tile's own children.
        dragView.layoutTransition = LayoutTransition()

        // Initial width 160dp and height 120dp, the expanded size that isExpand = true assumes.
        addView(dragView, expandHeight, expandWidth)

        val vc = ViewConfiguration.get(context)
        touchSlop = vc.scaledTouchSlop
        dragHelper = ViewDragHelper.create(this, 1F, object: ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return dragView == child
            }

            // Drag positions are not clamped, so the tile may move partly off screen; the release
            // snap brings it back to a corner.
            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)
                // settleCapturedViewAt is only allowed inside the helper's release callback, which
                // is why the snap runs from here.
                onDrawViewReleased(releasedChild, xvel, yvel)
            }
        })
    }

    fun bindUserInfo(userInfo: UserInfoBo?) {
        dragView.bindUserInfo(userInfo)
    }

    fun setCameraState(isCameraOpen: Boolean, userInfo: UserInfoBo) {
        dragView.setCameraState(isCameraOpen, userInfo)
    }

    override fun computeScroll() {
        super.computeScroll()
        // continueSettling advances the release animation one step and returns true while the tile
        // is still moving, so each frame schedules the next until it rests.
        if (dragHelper.continueSettling(true)) postInvalidate()
    }

    private fun isInsiteDragView(x: Float, y: Float): Boolean {
        val top = dragView.top
        val left = dragView.left
        val right = left + dragView.width
        val bottom = top + dragView.height

        // Bounds are inclusive and in this layout's coordinates, matching the x and y of events
        // delivered to it.
        return y >= top && y <= bottom && x >= left && x <= right
    }

    private fun setDragViewSize(width: Int) {
        val margin = dragView.layoutParams as FrameLayout.LayoutParams
        Logger.log("setDragViewSize:size=$width topMargin=${margin.topMargin}" +
                ", leftMargin=${margin.leftMargin} , top=$top, left=$left")

        // Height keeps a 4:3 width-to-height ratio but never drops below smallSize: width 160dp
        // gives 120dp, while width 48dp gives 36dp, which is raised to 48dp, so the shrunk tile is
        // square.
        var height = (width * 3.0f / 4).toInt()
        if (height < smallSize) height = smallSize
        margin.width = width
        margin.height = height
        margin.leftMargin = dragViewLeft
        margin.topMargin = dragViewTop

        // The snap reads the tile's current laid-out bounds, not the size just written, since
        // layout has not run yet.
        val ltValue = getNewLeftTop(dragView, 0F, 0F)
        margin.leftMargin = ltValue[0]
        margin.topMargin = ltValue[1]

        val videoView = dragView.getVideoView()

        // The video surface is given the same size as the tile.
        val layoutParams = videoView.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        videoView.layoutParams = layoutParams

        dragView.layoutParams = margin
        this.requestRootLayout()
    }

    fun toggleView() {
        // Ignored while a resize runs; isDoingAnimator is cleared in the animator's
        // onAnimationEnd, which also runs when the animation is cancelled.
        if (isDoingAnimator) return

        isDoingAnimator = true
        if (isExpand) {
            shrinkView()
            dragView.shrinkView()
        } else {
            expandView()
            dragView.expandView()
        }
        // Flips when the animation starts, so it names the target state.
        isExpand = !isExpand
    }

    fun shrinkView() {
        dragView.getVideoView().prepareForShrink()

        Logger.log("shrinkView1")
        expandAnimator?.cancel()
        expandAnimator = null

        dragViewLeft = dragView.left
        dragViewTop = dragView.top

        val margin = layoutParams as ViewGroup.MarginLayoutParams
        Log.d("StudentDragViewLayout", "shrinkView: topMargin=${margin.topMargin}" +
                ", leftMargin=${margin.leftMargin} , top=$top, left=$left")

        // Steps the width from the current width down to smallSize; each update calls
        // setDragViewSize, which re-derives the height and re-snaps.
        val smallerAnim = ValueAnimator.ofInt(dragView.width, smallSize)
        smallerAnim.addUpdateListener {
            Logger.log("shrinkView update size")
            val value = it.animatedValue as Int
            setDragViewSize(value)
        }

        smallerAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isDoingAnimator = false
                // The final size and corner are applied again after the last frame, so the tile
                // ends at exactly smallSize in a corner.
                setDragViewSize(smallSize)
                fixDragViewPosition()
                Logger.log("shrinkView onAnimationEnd")
            }
        })
        // The target size and corner are applied before the animation begins; the animator's first
        // update then sets the width back to the starting value read above.
        setDragViewSize(smallSize)
        fixDragViewPosition()
        smallerAnim.duration = 300
        smallerAnim.start()
        Logger.log("shrinkView start")
        // Kept so a later expandView can cancel it.
        smallerAnimator = smallerAnim
    }

    fun expandView() {
        dragView.getVideoView().prepareForExpand()

        Logger.log("expandView1")
        smallerAnimator?.cancel()
        smallerAnimator = null

        dragViewLeft = dragView.left
        dragViewTop = dragView.top

        val margin = layoutParams as ViewGroup.MarginLayoutParams
        Log.d("StudentDragViewLayout", "expandView: topMargin=${margin.topMargin}" +
                ", leftMargin=${margin.leftMargin} , top=$top, left=$left")

        // Grows the width back to 160dp, which gives a 160 by 120dp tile.
        val expandAnim = ValueAnimator.ofInt(dragView.width, expandHeight)
        expandAnim.addUpdateListener {
            Logger.log("expandView update size")
            val value = it.animatedValue as Int
            setDragViewSize(value)
        }

        expandAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isDoingAnimator = false
                setDragViewSize(expandHeight)
                fixDragViewPosition()
                Logger.log("expandView onAnimationEnd")
            }
        })
        setDragViewSize(expandHeight)
        fixDragViewPosition()
        expandAnim.duration = 300
        expandAnim.start()
        Logger.log("expandView start")
        expandAnimator = expandAnim
    }

    /**
     * Picks one of four corners inset by edgePadding and returns [left, top]. On each axis, a tile
     * crossing the padding line snaps to that side; otherwise, its centre is compared with the
     * layout's middle. Example: height 1000 px, padding 48 px, a 360 px tile at top 500 has its
     * bottom at 860, inside the line, and its centre at 680, past 500, so the new top is 1000 - 48
     * - 360 = 592.
     */
    private fun getNewLeftTop(child: View, xvel: Float, yvel: Float): IntArray {
        val top = child.top
        val left = child.left
        val right = left + child.width
        val bottom = top + child.height

        var resultTop: Int
        var resultLeft: Int

        if (top < edgePadding) {
            resultTop = edgePadding
        } else if (bottom > height - edgePadding) {
            resultTop = height - edgePadding - child.height
        } else {
            val middleTop = height / 2
            if (top + child.height / 2 < middleTop) {
                resultTop = edgePadding
            } else {
                resultTop = height - edgePadding - child.height
            }
        }

        if (left < edgePadding) {
            resultLeft = edgePadding
        } else if (right > width - edgePadding) {
            resultLeft = width - edgePadding - child.width
        } else {
            val middleLeft = width / 2
            if (left + child.width / 2 < middleLeft) {
                resultLeft = edgePadding
            } else {
                resultLeft = width - edgePadding - child.width
            }
        }

        Logger.log("newLeft：$resultLeft, newTop: $resultTop")

        return intArrayOf(resultLeft, resultTop)
    }

    private fun fixDragViewPosition() {
        val result = getNewLeftTop(dragView, 0F, 0F)

        // The margins hold the stored position, so later layout passes keep the tile there.
        val layoutParams = dragView.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = result[0]
        layoutParams.topMargin = result[1]

        dragView.layoutParams = layoutParams
        this.requestRootLayout()
    }

    private fun isMove(x: Float, y: Float): Boolean {
        // Euclidean distance from the down point: 6 px across and 8 px down is 10 px, which is a
        // move when touchSlop is 8.
        val deltaX = x - downX
        val deltaY = y - downY
        val distance = sqrt((deltaX * deltaX + deltaY * deltaY).toDouble())
        return distance > touchSlop
    }

    private fun onDrawViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val result = getNewLeftTop(releasedChild, xvel, yvel)
        // The margins are set first so the next layout pass keeps the tile at the corner the
        // helper settles it to, instead of its old margins.
        val layoutParams = releasedChild.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = result[0]
        layoutParams.topMargin = result[1]
        dragHelper.settleCapturedViewAt(result[0], result[1])

        // Schedules a frame so computeScroll starts driving the settle.
        postInvalidate()
    }

    companion object

}
