/*
 * Keeps one surface at a time in videoContainer, with a top layer chosen by the subclass inflated
 * above it, and remembers which uid that surface belongs to. addSurfaceView(uid, view) stores both
 * and moves the view in, and removeVideoSurface clears the container and resets the uid to 0. The
 * show calls reach the subclass hooks only for the stored uid, and beginVideo and pauseVideo
 * toggle only the video's visibility.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

/**
 * A video tile of the room: a container for one video's surface (an RTC user's or a part of the
 * recorded MP4) with a top layer (loading / camera closed) above it. The surface belongs to one
 * video uid; loading and showing calls for another uid are ignored.
 */
abstract class BaseVideoFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val videoContainer = FrameLayout(context)
    val videoTopLayerContainer = FrameLayout(context)
    var surfaceView: View? = null
        private set
    private var videoUid = 0

    init {
        // Added first so that the top layer, added next, draws above the video.
        addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoTopLayerContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Called during the base init, so a subclass's getTopLayerLayout must not rely on its own
        // properties, which are not yet set at that point.
        LayoutInflater.from(context).inflate(getTopLayerLayout(), videoTopLayerContainer, true)
    }

    abstract fun getTopLayerLayout(): Int

    fun addSurfaceView(uid: Int, view: View) {
        videoUid = uid
        surfaceView = view
        addSurfaceView()
    }

    /** Puts the surface into the video container (called after addSurfaceView(uid, view)). */
    open fun addSurfaceView() {
        val view = surfaceView ?: return
        (view.parent as? FrameLayout)?.removeView(view)
        // Any earlier surface is cleared so the container holds exactly one.
        videoContainer.removeAllViews()
        videoContainer.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun removeVideoSurface() {
        videoContainer.removeAllViews()
        surfaceView = null
        // Afterwards the stored uid is 0, so the show calls act only for a uid of 0.
        videoUid = 0
    }

    fun getCurrentVideoUid(): Int = videoUid

    fun showLoadingForUid(uid: Int) {
        if (uid == videoUid) onShowLoading(uid)
    }

    fun showVideoForUid(uid: Int) {
        if (uid == videoUid) onShowVideo(uid)
    }

    /** The tile is shown large (expanded): its video plays. */
    fun beginVideo() {
        videoContainer.visibility = View.VISIBLE
    }

    /** The tile is shrunk to the avatar: its video is hidden. */
    fun pauseVideo() {
        // INVISIBLE keeps the container's layout space, unlike GONE.
        videoContainer.visibility = View.INVISIBLE
    }

    open fun onShowLoading(videoUid: Int) {}

    open fun onShowVideo(videoUid: Int) {}
}
