/*
 * Mirrors one video stream onto several TextureViews using a single shared EGL context. When the
 * main view's surface appears, the manager builds the EGL context, a blit program and an external
 * texture, and exposes that texture's SurfaceTexture as `mainTexture` so a producer can write
 * frames into it. Each frame-available callback posts a message to `MainHandler`, which calls
 * `drawFrame`. `drawFrame` latches the frame, blits it to the main surface and then to every
 * registered sub view. Sub views hold their own window surfaces on the same context, and `onPause`
 * releases all GL objects when the main surface is destroyed.
 */
package com.cyvaza.xuecheng.common.player

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.os.Handler
import android.os.Message
import android.view.TextureView
import com.android.grafika.gles.EglCore
import com.android.grafika.gles.FullFrameRect
import com.android.grafika.gles.Texture2dProgram
import com.android.grafika.gles.WindowSurface
import com.cyvaza.xuecheng.data.bo.study.VideoItemBo
import com.cyvaza.xuecheng.ui.activitys.study.playback.ViewController
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

class MultiViewPlayerManager private constructor() {

    companion object {
        /**
         * The constructor is private, so instances come only from here.
         */
        fun createManager(): MultiViewPlayerManager {
            return MultiViewPlayerManager()
        }
    }

    /**
     * Assigned before the main listener is attached, so it is set by the time `drawFrame` can read
     * it.
     */
    private lateinit var mMainViewPort: GlViewPort

    /**
     * True only between the main surface becoming available and being destroyed; `drawFrame` does
     * nothing while it is false.
     */
    private var mMainViewReady = false

    /**
     * When false the frame is still latched and sub views are still drawn; only the main blit and
     * swap are skipped.
     */
    var mainRender = true

    // EGL / GL
    private var mEglCore: EglCore? = null
    private var mFullFrameBlit: FullFrameRect? = null
    /**
     * External texture name that `mMainTexture` fills; both the main blit and every sub blit
     * sample it.
     */
    private var mTextureId: Int = 0

    /**
     * Null before the main surface is available and after `onPause`.
     */
    private var mMainTexture: SurfaceTexture? = null
    private var mMainSurface: WindowSurface? = null

    val mainTexture: SurfaceTexture?
        get() = mMainTexture

    /**
     * Incremented once per drawn frame and passed to `drawExtra`.
     */
    private var mFrameNum: Int = 0

    /**
     * Refreshed from `mMainTexture` each frame and reused for the sub views, so every view draws
     * with the same transform.
     */
    private val mTmpMatrix = FloatArray(16)

    private var mMainView: TextureView? = null

    private val mSubViewMap = ConcurrentHashMap<TextureView, SubViewHolder>(8)

    /**
     * `Handler()` binds to the looper of the thread that creates the manager, so `drawFrame` and
     * all GL calls run there.
     */
    private val mHandler = MainHandler(this)

    /**
     * Stay zero until the caller sets them; they feed `calculateViewPort` when a sub view is
     * resized.
     */
    var originVideoWidth: Int = 0
    var originVideoHeight: Int = 0

    var onMainSurfaceTextureListener: TextureView.SurfaceTextureListener? = null

    /**
     * Each callback does its own work and then forwards to `onMainSurfaceTextureListener` when one
     * is set.
     */
    private val mMainListener = object : SurfaceTextureListenerWrapper(mMainView) {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            super.onSurfaceTextureAvailable(surface, width, height)
            mMainViewReady = true
            // One EGL context is created from the main view's surface and shared by every sub
            // view; sub surfaces attach to mEglCore, so a sub view becoming available before the
            // main one gets its surface once the main one is ready.
            val eglCore = EglCore(null, EglCore.FLAG_RECORDABLE)
            val windowSurface = WindowSurface(eglCore, surface)
            windowSurface.makeCurrent()
            mEglCore = eglCore
            mMainSurface = windowSurface
            mFullFrameBlit = FullFrameRect(Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT))
            // The window surface is current here, so the texture object and the SurfaceTexture
            // below belong to this new context.
            mTextureId = mFullFrameBlit!!.createTextureObject()
            mMainTexture = SurfaceTexture(mTextureId)
            mMainTexture!!.setOnFrameAvailableListener(mOnFrameAvailableListener)
            onMainSurfaceTextureListener?.onSurfaceTextureAvailable(surface, width, height)
            // Gives surfaces to sub views whose textures became available before EGL existed.
            initSubView()
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            super.onSurfaceTextureSizeChanged(surface, width, height)
            onMainSurfaceTextureListener?.onSurfaceTextureSizeChanged(surface, width, height)
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            super.onSurfaceTextureDestroyed(surface)
            mMainViewReady = false
            // Returns true when no listener is set, which lets the TextureView release its
            // SurfaceTexture.
            val result = onMainSurfaceTextureListener?.onSurfaceTextureDestroyed(surface) ?: true
            // Tears down all of the GL state; the next available callback builds it again from
            // scratch.
            onPause()
            return result
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            super.onSurfaceTextureUpdated(surface)
            onMainSurfaceTextureListener?.onSurfaceTextureUpdated(surface)
        }
    }

    /**
     * Passing the current view does nothing, and passing null detaches the listener. The default
     * viewport uses the view's size at call time, so a view that is not laid out yet gets (0, 0,
     * 0, 0).
     */
    fun setMainVideoView(view: TextureView?, viewPort: GlViewPort? = null) {
        if (view == mMainView) {
            return
        }
        if (view == null) {
            mMainView?.surfaceTextureListener = null
            mMainView = null
        } else {
            mMainViewPort = viewPort ?: GlViewPort(0, 0, view.width, view.height)
            mMainView = view
            mMainView?.surfaceTextureListener = mMainListener
        }
    }

    /**
     * Ignored until a main view is set, and for null or already registered views.
     */
    fun addVideoView(view: TextureView?, viewPort: GlViewPort? = null) {
        if (mMainView == null) {
            return
        }
        if (view == null || mSubViewMap.containsKey(view)) {
            return
        }
        val port = viewPort ?: GlViewPort(0, 0, view.width, view.height)
        mSubViewMap[view] = SubViewHolder(view, port)
        view.surfaceTextureListener = object : SurfaceTextureListenerWrapper(view) {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                super.onSurfaceTextureAvailable(surface, width, height)
                // Null while EGL does not exist yet; `initSubView` fills it in once the main
                // surface is ready.
                val windowSurface = mEglCore?.let { WindowSurface(it, surface) }
                // Fills only zero dimensions, and `port` is the same object stored in the holder.
                // For example, a view added before layout gets port 0×0, and a 720×405 surface
                // makes it 720×405.
                if (port.width == 0) {
                    port.width = width
                }
                if (port.height == 0) {
                    port.height = height
                }
                // Keeps an existing holder, with its item, render flag and any replaced port, and
                // changes only its surface. If no holder exists, a new one is built from the
                // captured port.
                mSubViewMap[view] = mSubViewMap[this.view]?.also { it.surface = windowSurface } ?: SubViewHolder(this.view, port, windowSurface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                super.onSurfaceTextureSizeChanged(surface, width, height)
                val item = mSubViewMap[this.view]?.item
                // The new port is derived from the source video size, the new view height and the
                // view's item.
                val pair = ViewController.calculateViewPort(originVideoWidth, originVideoHeight, height, item)
                updateViewPort(view, pair)
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                super.onSurfaceTextureDestroyed(surface)
                // The holder stays in the map, so a later available callback can attach a fresh
                // surface.
                mSubViewMap[this.view]?.let {
                    it.surface?.release()
                    it.surface = null
                }
                return true
            }

        }
    }

    fun removeVideoView(view: TextureView) {
        // Clearing `port` and `surface` first makes a concurrent `drawFrameSub` pass skip this
        // holder.
        mSubViewMap[view]?.run {
            port = null
            surface?.release()
            surface = null
            this.view = null
        }
        mSubViewMap.remove(view)
    }

    fun updateMainViewPort(viewPort: GlViewPort) {
        mMainViewPort = viewPort
    }

    fun updateViewPort(view: TextureView, viewPort: GlViewPort) {
        mSubViewMap[view]?.port = viewPort
    }

    fun updateItem(view: TextureView, item: VideoItemBo?) {
        mSubViewMap[view]?.item = item
    }

    fun render(view: TextureView, render: Boolean = true) {
        mSubViewMap[view]?.render = render
    }

    /**
     * Creates surfaces only for holders that lack one and whose view already has a SurfaceTexture.
     */
    private fun initSubView() {
        mSubViewMap.values.forEach {
            val texture = it.view?.surfaceTexture
            if (it.surface == null && texture != null) {
                it.surface = WindowSurface(mEglCore, texture)
            }
        }
    }

    /**
     * Release order is sub surfaces, texture, main surface, blit program, then the EGL core, since
     * everything else belongs to that context.
     */
    fun onPause() {
        mSubViewMap.forEach {
            it.value.surface?.release()
            it.value.surface = null
        }
        mMainTexture?.release()
        mMainTexture = null
        mMainSurface?.release()
        mMainSurface = null
        mFullFrameBlit?.release(false)
        mFullFrameBlit = null
        mEglCore?.release()
        mEglCore = null
    }

    fun onResume() {

    }

    /**
     * Drops references and pending frame messages; GL objects are released only by `onPause`.
     */
    fun onDestroy() {
        mMainView = null
        mSubViewMap.clear()
        mHandler.removeCallbacksAndMessages(null)
        onMainSurfaceTextureListener = null
    }

    private fun drawFrame() {
        if (mEglCore == null || !mMainViewReady) {
            Timber.d("Skipping drawFrame after shutdown")
            return
        }
        // `updateTexImage` needs the owning context current, so the main surface is made current
        // first.
        mMainSurface!!.makeCurrent()
        mMainTexture!!.updateTexImage()
        mMainTexture!!.getTransformMatrix(mTmpMatrix)

        if (mainRender) {
            val width = mMainViewPort.width
            val height = mMainViewPort.height
            GLES20.glViewport(mMainViewPort.x, mMainViewPort.y, width, height)
            mFullFrameBlit!!.drawFrame(mTextureId, mTmpMatrix)
            drawExtra(mFrameNum, width, height)
            mMainSurface!!.swapBuffers()
        }
        // Runs even when `mainRender` is false.
        drawFrameSub()

        mFrameNum++
    }

    /**
     * Each sub surface is made current in turn on the shared context and draws the texture already
     * latched in `drawFrame`.
     */
    private fun drawFrameSub() {
        mSubViewMap.values.forEach {
            val port = it.port
            val surface = it.surface
            // Holders without a surface, without a port or with rendering turned off are skipped.
            if (!it.render || surface == null || port == null) {
                return@forEach
            }
            surface.makeCurrent()
            GLES20.glViewport(port.x, port.y, port.width, port.height)
            mFullFrameBlit!!.drawFrame(mTextureId, mTmpMatrix)
            drawExtra(mFrameNum, port.width, port.height)
            // Stamps the sub surface with the latched frame's timestamp in nanoseconds.
            surface.setPresentationTime(mMainTexture!!.timestamp)
            surface.swapBuffers()
        }
    }

    /**
     * SurfaceTexture may call this on any thread, so it only posts a message and leaves the
     * drawing to the handler's thread.
     */
    private val mOnFrameAvailableListener = object : SurfaceTexture
    .OnFrameAvailableListener {
        override fun onFrameAvailable(texture: SurfaceTexture?) {
            mHandler.sendEmptyMessage(MainHandler.MSG_FRAME_AVAILABLE)
        }
    }

    private class MainHandler(manager: MultiViewPlayerManager) : Handler() {

        /**
         * The weak reference keeps queued messages from holding the manager alive.
         */
        private val mWeakManager = WeakReference(manager)

        companion object {
            const val MSG_FRAME_AVAILABLE = 1
        }

        override fun handleMessage(msg: Message) {
            val manager = mWeakManager.get()
            if (manager == null) {
                Timber.d("Got message for dead activity")
                return
            }
            when (msg.what) {
                // Any other `what` value throws.
                MSG_FRAME_AVAILABLE -> manager.drawFrame()
                else -> throw RuntimeException("Unknown message " + msg.what)
            }
        }

    }

}

/**
 * Hook run after each blit with the frame number and viewport size; its body is empty.
 */
private fun drawExtra(frameNum: Int, width: Int, height: Int) {

}

/**
 * Fields are nullable so `removeVideoView` can clear them; `surface` stays null until EGL exists,
 * and `render` defaults to true.
 */
private data class SubViewHolder(
        var view: TextureView? = null,
        var port: GlViewPort? = null,
        var surface: WindowSurface? = null,
        var item: VideoItemBo? = null,
        var render:Boolean = true)
