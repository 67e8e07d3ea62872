/*
 * Lays out two child containers side by side and animates their widths and offsets between set
 * states. Base widths come from LayoutWidths at construction, onFinishInflate looks up both
 * containers, and onMeasure fixes the row's width to the sum of both widths. Two animatable
 * properties drive the layout: expandRatio widens the left container into the right container's
 * width, and rightExpandRatio slides the left container out with a negative margin. While
 * attached, the view observes the full-screen question state and toggles the left expansion to
 * match it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.room.FullScreenRtQuestionBo
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.utils.requestRootLayout
import unnamed.LayoutWidths
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager

class StudyLiveRoomLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        LinearLayout(context, attributeSet) {

    companion object

    /**
     * Set when expand or reduce starts, before the animation ends, so toggle and the observer act
     * on the target state rather than what is on screen.
     */
    var isExpand = false
    var isRightExpand = true

    private lateinit var leftContainer: ViewGroup
    private lateinit var rightContainer: ViewGroup

    private var leftContainerWidth = 0
    private var rightContainerWidth = 0

    // 初始化设置
    private fun initData() {
        orientation = HORIZONTAL

        // Read once in the constructor; the setters and onMeasure all use these cached values.
        leftContainerWidth = LayoutWidths.leftWidth()
        rightContainerWidth = LayoutWidths.rightWidth()

        Logger.log("initData leftContainerWidth: $leftContainerWidth, rightContainerWidth: $rightContainerWidth")
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the matching removal in onDetachedFromWindow
        // is what stops the callbacks.
        StudyLiveRoomStateManager.fullScreenRtQuestion().observeForever(primerTestObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        StudyLiveRoomStateManager.fullScreenRtQuestion().removeObserver(primerTestObserver)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The containers are lateinit and assigned only here, so a ratio setter that runs before
        // inflation finishes would throw.
        leftContainer = findViewById(R.id.leftContainer)
        rightContainer = findViewById(R.id.rightContainer)

        (leftContainer.layoutParams as LinearLayout.LayoutParams).let {
            it.width = leftContainerWidth
            leftContainer.layoutParams = it
        }

        (rightContainer.layoutParams as LinearLayout.LayoutParams).let {
            // Zero width with weight 1 lets the right container take whatever width the left
            // container leaves free.
            it.width = 0
            it.weight = 1f
            rightContainer.layoutParams = it
        }
    }

    /**
     * Runs after the width fields are initialised and before onFinishInflate, which reads
     * leftContainerWidth.
     */
    init {
        initData()
    }

    // 左右区域按照伸展比例伸缩（ObjectAnimator 通过反射调用，需公开访问）
    var expandRatio = 0f
        set(value) {
            field = value
            Logger.log("StudyLiveRoomLayout set expandRatio: $field ${Thread.currentThread().name}")

            if (field == 0f) {
                // left
                (leftContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = leftContainerWidth
                    leftContainer.layoutParams = it
                }

                // right
                (rightContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = 0
                    it.weight = 1f
                    rightContainer.layoutParams = it
                }
            } else {
                // left
                (leftContainer.layoutParams as LinearLayout.LayoutParams).let {
                    // For example, with left 400 and right 600, ratio 0.5 gives left 700 and right
                    // a fixed 600, and ratio 1 gives left 1000, the full width from onMeasure.
                    it.width = leftContainerWidth + (rightContainerWidth * field).toInt()
                    leftContainer.layoutParams = it
                }

                // right
                (rightContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = rightContainerWidth
                    it.weight = 0f
                    rightContainer.layoutParams = it
                }
            }

            this.requestRootLayout()
        }

    // 全屏实时问答变化时，切换左侧展开状态
    private val primerTestObserver = object : Observer<FullScreenRtQuestionBo> {
        override fun onChanged(question: FullScreenRtQuestionBo?) {
            // Posting defers the check to the view's message queue, so the toggle and its animator
            // start on the UI thread.
            post {
                if (question != null) {
                    // 有进行中且非回顾的问答时展开，否则收起
                    if (if (question.rtQuestionId > 0 && !question.isReview) {
                                !isExpand
                            } else isExpand) {
                        toggle()
                    }
                }
            }
        }
    }

    // 收起左侧内容
    fun reduce() {
        isExpand = false
        // Starts explicitly from 1, so a reduce that interrupts an expand first jumps to fully
        // expanded.
        val animator = ObjectAnimator.ofFloat(this, "expandRatio", 1f, 0f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    // 展开左侧内容
    fun expand() {
        isExpand = true
        // With only an end value, the animator reads the start from the current expandRatio
        // through its getter.
        val animator = ObjectAnimator.ofFloat(this, "expandRatio", 1f)
        animator.duration = 300L
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    // 左侧拉起/收起切换
    fun toggle() {
        if (isExpand) {
            reduce()
        } else {
            expand()
        }
    }

    // 按比例将左侧区域向左移出（ObjectAnimator 通过反射调用，需公开访问）
    var rightExpandRatio = 1f
        set(value) {
            field = value
            Logger.log("StudyLiveRoomLayout set rightExpandRatio: $field ${Thread.currentThread().name}")

            if (rightExpandRatio == 1f) {
                // left
                (leftContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = leftContainerWidth
                    it.leftMargin = 0
                    leftContainer.layoutParams = it
                }

                // right
                (rightContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = 0
                    it.weight = 1f
                    rightContainer.layoutParams = it
                }
            } else {
                // For example, width 400 and ratio 0.25 give margin 300: the left container keeps
                // its width but shifts 300 left, and the weighted right container fills the freed
                // space.
                val margin = (leftContainerWidth * (1 - rightExpandRatio)).toInt()
                // left
                (leftContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = leftContainerWidth
                    it.leftMargin = -margin
                    leftContainer.layoutParams = it
                }

                // right
                (rightContainer.layoutParams as LinearLayout.LayoutParams).let {
                    it.width = 0
                    it.weight = 1f
                    rightContainer.layoutParams = it
                }
            }

            this.requestRootLayout()
        }

    // 左侧移出，右侧铺满
    fun rightReduce() {
        isRightExpand = false
        val animator = ObjectAnimator.ofFloat(this, "rightExpandRatio", 1f, 0f)
        // No interpolator is set, so the animator's default easing applies here, unlike reduce and
        // expand.
        animator.duration = 300L
        animator.start()
    }

    // 左侧移回原位
    fun rightExpand() {
        isRightExpand = true
        val animator = ObjectAnimator.ofFloat(this, "rightExpandRatio", 1f)
        animator.duration = 300L
        animator.start()
    }

    // 右侧拉起/收起切换
    fun rightToggle() {
        if (isRightExpand) {
            rightReduce()
        } else {
            rightExpand()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        Logger.log("StudyLiveRoomLayout onLayout (${width}, $height) (${leftContainer.width}, ${rightContainer.height})")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The incoming width spec is ignored, so the row always measures exactly
        // leftContainerWidth plus rightContainerWidth, and the height spec passes through
        // unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(leftContainerWidth + rightContainerWidth, MeasureSpec.EXACTLY), heightMeasureSpec)

        Logger.log("StudyLiveRoomLayout onMeasure (${width}, $height) (${leftContainer.measuredWidth}, ${rightContainer.measuredWidth})")
    }
}
