// Stand-in for the part of CameraX 1.0.0-alpha's VideoCapture (androidx.camera:camera-core) that the camera
// screen uses: the video-saved callback and its error codes. CameraX is not on the classpath and no camera
// device is reachable here; see com.cyvaza.xuecheng.ui.widget.camera.CameraView.
package androidx.camera.core;

import java.io.File;

public class VideoCapture {

    public enum VideoCaptureError {
        UNKNOWN_ERROR,
        ENCODER_ERROR,
        MUXER_ERROR,
        RECORDING_IN_PROGRESS
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(File file);

        void onError(VideoCaptureError videoCaptureError, String message, Throwable cause);
    }
}
