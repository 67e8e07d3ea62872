// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: draws a texture over the whole surface.
package com.android.grafika.gles;

public class FullFrameRect {
    private static int sNextTextureId = 1;

    public FullFrameRect(Texture2dProgram program) {
    }

    public void release(boolean doEglCleanup) {
    }

    /** A new texture name, as glGenTextures would give. */
    public int createTextureObject() {
        synchronized (FullFrameRect.class) {
            // Only counts, where Grafika also generates the GL texture and sets its filter and
            // wrap parameters.
            return sNextTextureId++;
        }
    }

    public void drawFrame(int textureId, float[] texMatrix) {
    }
}
