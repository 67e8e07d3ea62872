// Stand-in for the part of CameraX 1.0.0-alpha's ImageCapture (androidx.camera:camera-core) that the camera
// screen uses: the picture-saved callback and its error codes. CameraX is not on the classpath and no camera
// device is reachable here; see com.cyvaza.xuecheng.ui.widget.camera.CameraView.
package androidx.camera.core;

import java.io.File;

public class ImageCapture {

    public enum ImageCaptureError {
        UNKNOWN_ERROR,
        FILE_IO_ERROR,
        CAPTURE_FAILED,
        CAMERA_CLOSED,
        INVALID_CAMERA
    }

    public interface OnImageSavedCallback {
        void onImageSaved(File file);

        void onError(ImageCaptureError imageCaptureError, String message, Throwable cause);
    }
}
