/*
 * Draws frames from one shared texture onto a main TextureView and onto any number of sub
 * TextureViews that share one EGL context. setMainVideoView installs mainListener; when the main
 * surface appears it builds the EGL core, window surface, blit program, texture and the
 * SurfaceTexture whose frame callback posts a message to MainHandler, which calls drawFrame.
 * drawFrame latches the frame, draws the main viewport when mainRender is set, then drawFrameSub
 * repeats the blit for every rendering holder in mSubViewMap. Sub views added with addVideoView
 * get their own window surfaces; onPause and onDestroy tear the chain down.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;

import com.cyvaza.xuecheng.data.bo.study.VideoItemBo;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiViewPlayerManager {
    public static final MultiViewPlayerCompanion companion = new MultiViewPlayerCompanion(null);

    public TextureView mainView;

    public SurfaceTexture mainTexture;

    public EglCore eglCore;

    public WindowSurface mainSurface;

    public FullFrameRect fullFrameBlit;

    /**
     * Transform matrix read from mainTexture once per frame in drawFrame and reused for the main
     * blit and every sub blit.
     */
    public final float[] tmpMatrix = new float[16];

    public int textureId;

    /**
     * Frame counter passed to FrameStats.drawExtra; incremented once per drawFrame after main and
     * sub drawing, even when mainRender is false.
     */
    public int frameNum;

    public GlViewPort mainViewPort;

    /**
     * Set while the main surface exists; drawFrame refuses to draw while false, so frames arriving
     * after destruction are dropped.
     */
    public boolean mainViewReady;

    public int originVideoWidth;

    public int originVideoHeight;

    /**
     * Sub views keyed by their TextureView; the concurrent map lets drawFrameSub iterate while
     * listener callbacks put or replace holders without a ConcurrentModificationException.
     */
    public final ConcurrentHashMap<TextureView, SubViewHolder> mSubViewMap = new ConcurrentHashMap<TextureView, SubViewHolder>(8);

    /**
     * When false, drawFrame skips drawing and swapping the main surface but still latches the
     * texture and draws the sub views.
     */
    public boolean mainRender = true;

    public TextureView.SurfaceTextureListener onMainSurfaceTextureListener;

    public final MainHandler mainHandler = new MainHandler(this);

    /**
     * Installed on the main view by setMainVideoView; it creates and tears down the shared EGL
     * objects and forwards every callback to onMainSurfaceTextureListener when one is set.
     */
    public TextureView.SurfaceTextureListener mainListener = new ViewSurfaceListener(mainView) {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureAvailable(surface, width, height);

            mainViewReady = true;

            // Order matters: the window surface needs the core, and the blit program and texture
            // object are created while that surface's context is current.
            eglCore = new EglCore(null, 1);

            mainSurface = new WindowSurface(eglCore, surface);

            mainSurface.makeCurrent();

            //矩阵计算，纹理格式定义
            fullFrameBlit = new FullFrameRect(new ExternalTextureProgram(ExternalTextureProgram.ProgramType.TEXTURE_EXT));

            textureId = fullFrameBlit.createTextureObject();

            // Wraps the new texture id; getMainTexture exposes it, and each frame it receives
            // triggers onFrameAvailableListener.
            mainTexture = new SurfaceTexture(textureId);

            mainTexture.setOnFrameAvailableListener(onFrameAvailableListener);

            if (onMainSurfaceTextureListener != null) {
                onMainSurfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
            }

            // Sub views whose surfaces appeared before the EGL core existed get their window
            // surfaces only here.
            initSubView();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            super.onSurfaceTextureDestroyed(surface);

            mainViewReady = false;

            // Returning true tells the TextureView to release the SurfaceTexture itself; a
            // delegate listener may decide otherwise.
            boolean result = onMainSurfaceTextureListener != null ? onMainSurfaceTextureListener.onSurfaceTextureDestroyed(surface) : true;

            // The next availability builds the EGL set again.
            onPause();

            return result;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            super.onSurfaceTextureSizeChanged(surface, width, height);

            if (onMainSurfaceTextureListener != null) {
                onMainSurfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            super.onSurfaceTextureUpdated(surface);

            if (onMainSurfaceTextureListener != null) {
                onMainSurfaceTextureListener.onSurfaceTextureUpdated(surface);
            }
        }
    };

    /**
     * 准备好一帧
     */
    public final SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener = new SurfaceTexture.OnFrameAvailableListener() {
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            // The callback may arrive on an arbitrary thread, so instead of drawing here a message
            // is posted and drawFrame runs on mainHandler's thread.
            mainHandler.sendEmptyMessage(MainHandler.MSG_FRAME_AVAILABLE);
        }
    };

    public MultiViewPlayerManager() {
    }

    /**
     * Synthetic constructor used by the companion's create; the marker argument is ignored.
     */
    public MultiViewPlayerManager(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public final void drawFrame() {
        // eglCore is null after onPause and mainViewReady is false after the main surface is
        // destroyed; either way a queued frame message must not touch released objects.
        if (eglCore == null || !mainViewReady) {
            Logger.log("Skipping drawFrame after shutdown", new Object[0]);

            return;
        }

        // updateTexImage needs the texture's context current on this thread, so the main surface
        // is made current first even when mainRender is false.
        mainSurface.makeCurrent();

        mainTexture.updateTexImage();

        mainTexture.getTransformMatrix(tmpMatrix);

        if (mainRender) {
            int viewWidth = mainViewPort.getWidth();

            int viewHeight = mainViewPort.getHeight();

            GLES20.glViewport(mainViewPort.getX(), mainViewPort.getY(), viewWidth, viewHeight);

            fullFrameBlit.drawFrame(textureId, tmpMatrix);

            FrameStats.drawExtra(frameNum, viewWidth, viewHeight);

            mainSurface.swapBuffers();
        }

        // Sub views are drawn from the same latched image and matrix, so they show the frame just
        // drawn to the main view.
        drawFrameSub();

        frameNum++;
    }

    /**
     * Each sub surface shares the context, so only makeCurrent changes between draws. A holder is
     * skipped when it is not rendering, when it has no window surface yet or after its surface was
     * destroyed, or when it has no viewport.
     */
    public final void drawFrameSub() {
        Iterator<Map.Entry<TextureView, SubViewHolder>> iterator = mSubViewMap.entrySet().iterator();

        while (iterator.hasNext()) {
            SubViewHolder viewHolder = iterator.next().getValue();

            final GlViewPort viewPort = viewHolder.getViewPort();

            final EglSurface surface = viewHolder.getSurface();

            if (viewHolder.isRendering() && surface != null && viewPort != null) {
                surface.makeCurrent();

                GLES20.glViewport(viewPort.getX(), viewPort.getY(), viewPort.getWidth(), viewPort.getHeight());

                fullFrameBlit.drawFrame(textureId, tmpMatrix);

                FrameStats.drawExtra(frameNum, viewPort.getWidth(), viewPort.getHeight());

                // Each sub surface is stamped with the latched frame's timestamp before swapping;
                // the main surface is not.
                surface.setPresentationTime(mainTexture.getTimestamp());

                surface.swapBuffers();
            }
        }
    }

    public final int getOriginVideoWidth() {
        return originVideoWidth;
    }

    public final void setOriginVideoWidth(int width) {
        originVideoWidth = width;
    }

    public final int getOriginVideoHeight() {
        return originVideoHeight;
    }

    public final void setOriginVideoHeight(int height) {
        originVideoHeight = height;
    }

    public final SurfaceTexture getMainTexture() {
        return mainTexture;
    }

    public final TextureView.SurfaceTextureListener getOnMainSurfaceTextureListener() {
        return onMainSurfaceTextureListener;
    }

    public final void setOnMainSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
        onMainSurfaceTextureListener = listener;
    }

    public final void setMainRender(boolean render) {
        mainRender = render;
    }

    /**
     * Acts only when the view changes. Null detaches mainListener from the old view; a non-null
     * view without a viewport gets one covering its current size, e.g. a 1080x608 view gives (0,
     * 0, 1080, 608), or a zero size if the view has not been laid out yet.
     */
    public final void setMainVideoView(TextureView view, GlViewPort viewPort) {
        if (!Intrinsics.areEqual(view, mainView)) {
            if (view == null) {
                if (mainView != null) {
                    mainView.setSurfaceTextureListener(null);
                }

                mainView = null;
            } else {
                if (viewPort == null) {
                    viewPort = new GlViewPort(0, 0, view.getWidth(), view.getHeight());
                }

                mainViewPort = viewPort;
                mainView = view;
                // Installing the listener is what later creates the EGL objects, once the view's
                // surface becomes available.
                mainView.setSurfaceTextureListener(mainListener);
            }
        }
    }

    /**
     * Changes only registered views; an unknown view is ignored. Holders that are not rendering
     * are skipped by drawFrameSub.
     */
    public final void render(TextureView view, boolean render) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        SubViewHolder holder = mSubViewMap.get(view);
        if (holder != null) {
            holder.setRendering(render);
        }

    }

    public final void updateItem(TextureView view, VideoItemBo item) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        SubViewHolder holder = mSubViewMap.get(view);
        if (holder != null) {
            holder.setItem(item);
        }

    }

    /**
     * Ignored unless a main view is set and the view is non-null and not yet registered, so a view
     * is never registered twice.
     */
    public final void addVideoView(TextureView view, GlViewPort viewPort) {
        if (mainView != null && view != null && !mSubViewMap.containsKey(view)) {
            if (viewPort == null) {
                viewPort = new GlViewPort(0, 0, view.getWidth(), view.getHeight());
            }

            final GlViewPort finalViewPort = viewPort;

            final TextureView viewCallback = view;

            // The holder starts without a surface, so drawFrameSub skips it until
            // onSurfaceTextureAvailable or initSubView fills one in.
            final SubViewHolder subViewHolder = new SubViewHolder(view, viewPort, null, null, false, 28, null);

            this.mSubViewMap.put(view, subViewHolder);

            view.setSurfaceTextureListener(new ViewSurfaceListener(view) {
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    super.onSurfaceTextureAvailable(surface, width, height);

                    // Before the main surface is available there is no EGL core yet; initSubView
                    // creates the surface later.
                    WindowSurface windowSurface = MultiViewPlayerManager.this.eglCore != null
                            ? new WindowSurface(MultiViewPlayerManager.this.eglCore, surface) : null;

                    // A viewport built before layout, e.g. (0, 0, 0, 0), takes the surface size
                    // here and becomes (0, 0, 640, 360) for a 640x360 surface; nonzero sizes are
                    // kept.
                    if (finalViewPort.getWidth() == 0) {
                        finalViewPort.setWidth(width);
                    }

                    if (finalViewPort.getHeight() == 0) {
                        finalViewPort.setHeight(height);
                    }

                    SubViewHolder holder = MultiViewPlayerManager.this.mSubViewMap.get(getView());
                    // A missing holder is rebuilt; otherwise only a newly created surface replaces
                    // the old one, so a null surface never clears an existing one.
                    if (holder == null) {
                        holder = new SubViewHolder(getView(), finalViewPort, windowSurface, null, false, 24, null);
                    } else if (windowSurface != null) {
                        holder.setSurface(windowSurface);
                    }

                    MultiViewPlayerManager.this.mSubViewMap.put(viewCallback, holder);
                }

                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    super.onSurfaceTextureSizeChanged(surface, width, height);

                    SubViewHolder holder = MultiViewPlayerManager.this.mSubViewMap.get(getView());
                    VideoItemBo item = holder != null ? holder.getItem() : null;

                    // Recomputes the viewport from the source video size, the new surface height
                    // and the holder's item, which may be null.
                    GlViewPort viewPort = PlaybackViewController.Companion.calculateViewPort(
                            MultiViewPlayerManager.this.getOriginVideoWidth(),
                            MultiViewPlayerManager.this.getOriginVideoHeight(),
                            height,
                            item);

                    MultiViewPlayerManager.this.updateViewPort(viewCallback, viewPort);
                }

                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    super.onSurfaceTextureDestroyed(surface);

                    // Releases only this view's window surface; the shared EGL core stays alive
                    // for the others, and returning true lets the TextureView release its
                    // SurfaceTexture.
                    SubViewHolder holder = MultiViewPlayerManager.this.mSubViewMap.get(getView());
                    if (holder != null && holder.getSurface() != null) {
                        holder.getSurface().release();
                        holder.setSurface(null);
                    }

                    return true;
                }
            });
        }
    }

    public final void updateViewPort(TextureView view, GlViewPort viewPort) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        Intrinsics.checkParameterIsNotNull(viewPort, "viewPort");

        SubViewHolder holder = mSubViewMap.get(view);
        if (holder != null) {
            holder.setViewPort(viewPort);
        }

    }

    public final void updateMainViewPort(GlViewPort viewPort) {
        Intrinsics.checkParameterIsNotNull(viewPort, "viewPort");
        mainViewPort = viewPort;
    }

    /**
     * Creates window surfaces on the current eglCore for holders that have none but whose view
     * already owns a SurfaceTexture; mainListener calls it only after building the core.
     */
    public final void initSubView() {
        for (Map.Entry<TextureView, SubViewHolder> entry : mSubViewMap.entrySet()) {
            SurfaceTexture texture = entry.getKey().getSurfaceTexture();

            if (entry.getValue().getSurface() == null && texture != null) {
                entry.getValue().setSurface(new WindowSurface(eglCore, texture));
            }
        }
    }

    /**
     * Releases from dependents to the context: sub surfaces, texture, main surface, blit program,
     * then the EGL core.
     */
    public final void onPause() {
        for (SubViewHolder holder : mSubViewMap.values()) {
            if (holder.getSurface() != null) {
                holder.getSurface().release();
                holder.setSurface(null);
            }
        }

        if (mainTexture != null) {
            mainTexture.release();
            mainTexture = null;
        }

        if (mainSurface != null) {
            mainSurface.release();
            mainSurface = null;
        }

        if (fullFrameBlit != null) {
            fullFrameBlit.release(false);
            fullFrameBlit = null;
        }

        if (eglCore != null) {
            eglCore.release();
            eglCore = null;
        }
    }

    /**
     * Unlike onPause, also unhooks every listener, forgets all views and drops pending frame
     * messages, so the manager must be set up again before reuse.
     */
    public final void onDestroy() {
        onPause();

        setMainVideoView(null, null);

        for (TextureView view : mSubViewMap.keySet()) {
            view.setSurfaceTextureListener(null);
        }

        mainView = null;

        mSubViewMap.clear();

        mainHandler.removeCallbacksAndMessages(null);

        onMainSurfaceTextureListener = null;
    }

    public static final class MultiViewPlayerCompanion {
        public MultiViewPlayerCompanion() {
        }

        /**
         * Factory entry point; equivalent to the public no-argument constructor.
         */
        public final MultiViewPlayerManager create() {
            return new MultiViewPlayerManager((DefaultConstructorMarker) null);
        }

        public MultiViewPlayerCompanion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Holds the manager only weakly, so queued messages do not keep it alive. The no-argument
     * Handler constructor binds it to the Looper of the thread that creates the manager, which is
     * where drawFrame then runs.
     */
    public static final class MainHandler extends Handler {
        public static final int MSG_FRAME_AVAILABLE = 1;
        public final WeakReference<MultiViewPlayerManager> weakManager;

        static {
            new MainHandlerCompanion(null);
        }

        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");

            MultiViewPlayerManager manager = this.weakManager.get();

            // A collected manager turns the message into a no-op apart from the log line.
            if (manager == null) {
                Logger.log("Got message for dead activity", new Object[0]);
            } else {

                switch (msg.what) {
                    case MSG_FRAME_AVAILABLE:
                        manager.drawFrame();
                        return;

                    default:
                        // Only MSG_FRAME_AVAILABLE is posted by this class; any other code fails
                        // loudly.
                        throw new RuntimeException("Unknown message " + msg.what);

                }
            }
        }

        public MainHandler(MultiViewPlayerManager manager) {
            super();

            Intrinsics.checkParameterIsNotNull(manager, "manager");

            this.weakManager = new WeakReference<>(manager);
        }

        public static final class MainHandlerCompanion {
            public MainHandlerCompanion() {
            }

            public MainHandlerCompanion(DefaultConstructorMarker $constructor_marker) {
                this();
            }
        }
    }
}
