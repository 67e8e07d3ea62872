// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: an EGL surface drawing to a Surface or SurfaceTexture.
package com.android.grafika.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class WindowSurface extends EglSurfaceBase {
    private Surface mSurface;
    private final boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        super(eglCore);
        mSurface = surface;
        mReleaseSurface = releaseSurface;
    }

    /**
     * The texture is dropped, so release has nothing to free, while Grafika makes an EGL window
     * surface on it.
     */
    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        super(eglCore);
        mReleaseSurface = false;
    }

    public void release() {
        if (mSurface != null && mReleaseSurface) {
            mSurface.release();
        }
        mSurface = null;
        mEglCore = null;
    }
}
