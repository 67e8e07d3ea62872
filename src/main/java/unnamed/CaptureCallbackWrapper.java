/*
 * Holds one non-null camera2 capture callback in a final field so it can be passed around as a
 * CaptureCallbackBase; the static factory of() simply forwards to the constructor.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CaptureCallbackWrapper extends CaptureCallbackBase {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackWrapper(final CameraCaptureSession.CaptureCallback captureCallback) {
        // A null callback throws NullPointerException here, so getCaptureCallback never returns
        // null.
        if (captureCallback != null) {
            this.captureCallback = captureCallback;
            return;
        }
        throw new NullPointerException("captureCallback is null");
    }

    public static CaptureCallbackWrapper of(final CameraCaptureSession.CaptureCallback captureCallback) {
        return new CaptureCallbackWrapper(captureCallback);
    }

    public CameraCaptureSession.CaptureCallback getCaptureCallback() {
        return this.captureCallback;
    }
}
