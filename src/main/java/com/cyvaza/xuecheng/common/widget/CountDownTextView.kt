package com.cyvaza.xuecheng.common.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text button with a countdown (the SMS code button): startCountDown disables it and reports
 * each second's remaining milliseconds to onTick; at the end onFinished runs and it is enabled again.
 */
class CountDownTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var timer: CountDownTimer? = null
    private var onTick: ((Long) -> Unit)? = null
    private var onFinished: (() -> Unit)? = null

    fun setOnTick(onTick: (millisUntilFinished: Long) -> Unit) {
        this.onTick = onTick
    }

    fun setOnFinished(onFinished: () -> Unit) {
        this.onFinished = onFinished
    }

    fun startCountDown(totalMs: Long = 60 * 1000L, intervalMs: Long = 1000L) {
        cancelCountDown()
        isEnabled = false
        timer = object : CountDownTimer(totalMs, intervalMs) {
            override fun onTick(millisUntilFinished: Long) {
                this@CountDownTextView.onTick?.invoke(millisUntilFinished)
            }

            override fun onFinish() {
                isEnabled = true
                this@CountDownTextView.onFinished?.invoke()
            }
        }.start()
    }

    fun cancelCountDown() {
        timer?.cancel()
        timer = null
        isEnabled = true
    }

    override fun onDetachedFromWindow() {
        cancelCountDown()
        super.onDetachedFromWindow()
    }
}
