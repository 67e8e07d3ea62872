/*
 * Shows a simulated loading percentage over a playback screen: a Handler message loop raises
 * progress by one per tick, moves the progress bar and a percent label along the bar's width, and
 * reports each value to onProgress. Each tick schedules the next one using the current duration,
 * so changing duration, setProgress and setFinish all work by cancelling the pending tick and
 * posting a new one. A back button added during construction finishes the hosting Activity.
 * Pending ticks are dropped when the view is detached.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.utils.Logger

@SuppressLint("SetTextI18n")
class PlaybackLoadingProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Message code shared by every schedule and cancel call; handleMessage acts only on this code.
     */
    private val WHAT_LIVE_LOADING = 2001

    private val rootView = inflate(context, R.layout.layout_course_playback_loading, this)

    private val loadingBar = rootView.findViewById<ProgressBar>(R.id.pbLoading)
    private val progressLayout = rootView.findViewById<View>(R.id.llProgress)
    private val progressText = rootView.findViewById<TextView>(R.id.tvProgress)

    /**
     * Ends at 101 after the last tick, because the handler increments before checking the limit;
     * outside code can change it only through setProgress.
     */
    var progress: Int = 0
        private set

    /**
     * Setting this reschedules the loop: an unchanged value re-posts the next tick after that
     * delay, while a new value fires one tick at once, and later ticks use the new value.
     */
    var duration: Long = 200
        set(value) {
            handler.removeMessages(WHAT_LIVE_LOADING)
            if (field == value) {
                handler.sendEmptyMessageDelayed(WHAT_LIVE_LOADING, field)
            } else {
                handler.sendEmptyMessage(WHAT_LIVE_LOADING)
            }
            field = value
        }

    var onProgress: ((percent: Int) -> Unit)? = null

    // Advances the progress by one step every [duration] ms until it passes 100.
    @SuppressLint("HandlerLeak")
    private val handler = object : android.os.Handler() {
        override fun handleMessage(message: Message?) {
            super.handleMessage(message)
            when (message?.what) {
                WHAT_LIVE_LOADING -> {
                    // Example: from 99 this tick shows 100; the next tick raises it to 101, which
                    // stops the loop without redrawing.
                    progress++
                    if (progress > 100) {
                        removeMessages(WHAT_LIVE_LOADING)
                    } else {
                        updateView(progress)
                        loadingBar.progress = progress
                        onProgress?.invoke(progress)
                        sendEmptyMessageDelayed(WHAT_LIVE_LOADING, duration)
                    }
                }
            }
        }
    }

    /**
     * Property initialisers and init blocks run in declaration order, so this block must stay
     * below handler; placed above it, init() would reach handler before it exists.
     */
    init {
        val ivBack  = ImageView(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
            setPadding(padding, padding, padding, padding)
            setImageResource(R.drawable.nav_icon_back_w)
            setOnClickListener {
                // A missing tag counts as 0L, so the first click always passes; any later click
                // within 300 ms of the last accepted one is ignored.
                val tag = getTag(R.id.view_quick_click_tag) ?: 0L
                if (tag is Long && 300 <= System.currentTimeMillis() - tag) {
                    setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    (context as Activity).finish()
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 ${300} 毫秒")
                }
            }
        }
        addView(ivBack)
        setBackgroundColor(resources.getColor(R.color.colorD7E3F1))
        //progress bar
        loadingBar.max = 100
        init()
    }

    private fun init() {
        handler.sendEmptyMessage(WHAT_LIVE_LOADING)
    }

    private fun updateView(progress: Int) {
        val start = 0
        val w = loadingBar.width
        // With start at 0, this is progress percent of the bar width, e.g. 25 on a 600 px bar
        // gives 150 px; before layout the width is 0, so the label stays at the left.
        val left = start + (progress / 100f) * (w - start)
        Logger.d("left=$left, w=$w, progress=$progress")
        progressText.text = "$progress%"
        progressLayout.x = left
    }

    fun setProgress(progress: Int) {
        handler.removeMessages(WHAT_LIVE_LOADING)
        // The immediate tick below adds one before drawing, so setProgress(50) shows 51.
        this.progress = progress
        loadingBar.progress = progress
        handler.sendEmptyMessage(WHAT_LIVE_LOADING)
    }

    fun setFinish() {
        // The setter already posts a tick, so clearing again leaves only the single immediate tick
        // below, with later steps every 200 ms.
        duration = 200L
        handler.removeMessages(WHAT_LIVE_LOADING)
        handler.sendEmptyMessage(WHAT_LIVE_LOADING)
    }

    fun startProgress() {
        // Resumes after stopProgress from the current value, following one duration delay.
        handler.sendEmptyMessageDelayed(WHAT_LIVE_LOADING, duration)
    }

    fun stopProgress() {
        handler.removeMessages(WHAT_LIVE_LOADING)
    }

    override fun onDetachedFromWindow() {
        // Drops all pending ticks, so nothing updates the views after detach.
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
