// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: an EGL surface of an EglCore.
package com.android.grafika.gles;

public class EglSurfaceBase {
    protected EglCore mEglCore;

    protected EglSurfaceBase(EglCore eglCore) {
        mEglCore = eglCore;
    }

    public void makeCurrent() {
    }

    public boolean swapBuffers() {
        // Always true here; Grafika returns what eglSwapBuffers reports.
        return true;
    }

    public void setPresentationTime(long nsecs) {
    }
}
