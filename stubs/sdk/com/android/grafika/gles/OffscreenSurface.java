// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: an off-screen (pbuffer) EGL surface.
package com.android.grafika.gles;

public class OffscreenSurface extends EglSurfaceBase {

    /**
     * The size is ignored; Grafika makes a pbuffer surface of it.
     */
    public OffscreenSurface(EglCore eglCore, int width, int height) {
        super(eglCore);
    }
}
