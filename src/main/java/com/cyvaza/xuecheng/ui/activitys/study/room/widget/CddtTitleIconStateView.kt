/*
 * Shows a status icon that is either one of three state views (right, wrong, wait) or a countdown
 * ring with its number text. Every public show method first calls hideAllView, which hides all
 * five children and cancels any running countdown, so states never overlap. Both constructors run
 * initView, which binds the lateinit children that every other method uses.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import com.king.view.circleprogressview.CircleProgressView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.utils.Logger
import unnamed.hide
import unnamed.show

class CddtTitleIconStateView : FrameLayout{
    private lateinit var wrongView : View
    private lateinit var waitView : View
    private lateinit var rightView : View
    private lateinit var progressView : CircleProgressView
    private lateinit var progressTextView : TextView
    private var progressAnimator : ValueAnimator? = null

    constructor(context: Context) : super(context){
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context,attributeSet){
        initView()
    }

    fun showRightView(){
        hideAllView()

        rightView.show()
    }

    fun showWrongView(){
        hideAllView()

        wrongView.show()
    }

    fun showWaitView(){
        hideAllView()

        waitView.show()
    }

    /**
     * Cancelling here stops an old countdown from updating the ring and text after the view has
     * switched to another state.
     */
    fun hideAllView(){
        rightView.hide()
        wrongView.hide()
        waitView.hide()
        progressView.hide()
        progressTextView.hide()
        progressAnimator?.cancel()
    }

    fun showProgressView(duration : Long){
        Logger.log("冲顶回答题目倒计时：$duration")
        hideAllView()

        progressView.show()
        progressTextView.show()
        progressAnimator?.cancel()
        // With max 360, the animator runs linearly from 360 down to 0 over duration milliseconds,
        // so the ring empties at a constant rate.
        progressView.max = 360
        progressAnimator = ValueAnimator.ofInt(360,0)?.apply {
            addUpdateListener {
                val animatedValue = it.animatedValue as Int
                progressView.progress = animatedValue
                // remaining seconds, proportional to the remaining progress
                progressTextView.text = "${(animatedValue * 1.0f / 360 * (duration/1000)).toInt()}"
            }
            interpolator = LinearInterpolator()
            this.duration = duration
            start()
        }
    }

    private fun initView(){
        inflate(context, R.layout.cddt_title_icon_state_view,this)

        progressView = findViewById(R.id.cddt_cpv)
        progressTextView = findViewById(R.id.cddt_progress_text)
        rightView = findViewById(R.id.cddt_right)
        wrongView = findViewById(R.id.cddt_wrong)
        waitView = findViewById(R.id.cddt_wait)
    }
}
