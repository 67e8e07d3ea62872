/*
 * Holds at most one CameraView, the last one bindLifecycle registered, through a weak reference,
 * so the helper never keeps a closed screen's view alive; release finishes any recording, clears
 * the view's lifecycle and forgets it.
 */
package com.cyvaza.xuecheng.ui.widget.camera;

import java.lang.ref.WeakReference;

/**
 * Keeps the camera view that is bound to a lifecycle; release() unbinds it when the camera screen closes.
 */
public final class CameraHelper {

    private static WeakReference<CameraView> boundView;

    private CameraHelper() {
    }

    static void bind(CameraView view) {
        boundView = new WeakReference<>(view);
    }

    public static void release() {
        CameraView view = boundView == null ? null : boundView.get();
        if (view != null) {
            if (view.isRecording()) {
                view.stopRecording();
            }
            view.unbind();
        }
        boundView = null;
    }
}
