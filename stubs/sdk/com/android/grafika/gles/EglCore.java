// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: an EGL display and context.
package com.android.grafika.gles;

import android.opengl.EGLContext;

public final class EglCore {
    public static final int FLAG_RECORDABLE = 0x01;

    /**
     * Sets up nothing, where Grafika's EglCore opens an EGL display and context here.
     */
    public EglCore(EGLContext sharedContext, int flags) {
    }

    public void release() {
    }
}
