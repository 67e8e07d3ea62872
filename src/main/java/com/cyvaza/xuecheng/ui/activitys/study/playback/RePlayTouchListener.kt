/*
 * Consumes every touch by returning true, so the view's onTouchEvent never runs.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.view.MotionEvent
import android.view.View

object RePlayTouchListener : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        return true
    }

}
