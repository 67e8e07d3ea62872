// Stand-in for Grafika's gles helpers (com.android.grafika.gles, Apache-2.0 sample code the app
// copied). No GL runs under Robolectric, so nothing is drawn. This class: a shader program for one kind of texture.
package com.android.grafika.gles;

public class Texture2dProgram {
    public enum ProgramType {
        /**
         * Grafika has more program types; only this one exists here.
         */
        TEXTURE_EXT
    }

    public Texture2dProgram(ProgramType programType) {
    }
}
