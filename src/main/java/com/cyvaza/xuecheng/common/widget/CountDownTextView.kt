/*
 * Wraps one CountDownTimer and forwards its callbacks to two optional lambdas, keeping isFinished
 * in step. startCountDown replaces any running timer, while cancelCountDown and detaching stop it;
 * the text itself is left to the listeners.
 */
package com.cyvaza.xuecheng.common.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "get code" button: startCountDown runs a 60 s countdown, reporting the milliseconds left
 * each second to setOnTick's listener and the end to setOnFinished's; isFinished is true while no
 * countdown runs.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var isFinished = true
        private set
    private var timer: CountDownTimer? = null
    private var onTick: ((Long) -> Unit)? = null
    private var onFinished: (() -> Unit)? = null

    fun setOnTick(onTick: (Long) -> Unit) {
        this.onTick = onTick
    }

    fun setOnFinished(onFinished: () -> Unit) {
        this.onFinished = onFinished
    }

    fun startCountDown() {
        // Cancels any running timer first, so a restart never leaves two timers counting.
        timer?.cancel()
        isFinished = false
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Qualified because, inside the timer object, onTick names the timer's own
                // override.
                this@CountDownTextView.onTick?.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                isFinished = true
                onFinished?.invoke()
            }
        }.start()
    }

    fun cancelCountDown() {
        timer?.cancel()
        timer = null
        isFinished = true
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps ticks from reaching a view that has left the window; cancelling
        // never calls onFinished.
        cancelCountDown()
        super.onDetachedFromWindow()
    }
}
