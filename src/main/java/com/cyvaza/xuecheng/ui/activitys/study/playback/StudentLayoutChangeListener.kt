/*
 * One-shot layout listener that computes a viewport from bo.w, bo.h, the texture view's height and
 * the student item, then passes it to the view manager.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.view.TextureView
import android.view.View
import com.cyvaza.xuecheng.data.bo.study.VideoLayoutBo

class StudentLayoutChangeListener(
    private val textureView: TextureView,
    private val activity: LessonPlayBackActivity,
    private val bo: VideoLayoutBo
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering first makes later layout passes skip the recalculation.
        v.removeOnLayoutChangeListener(this)
        val param = ViewController.calculateViewPort(bo.w, bo.h, textureView.height, bo.studentItem)
        activity.viewManager.updateViewPort(textureView, param)
    }

}
