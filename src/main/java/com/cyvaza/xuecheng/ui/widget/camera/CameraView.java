/*
 * The view keeps the screen's camera settings in plain fields and answers capture requests on the
 * caller's executor. bindLifecycle both stores the owner, which is what isBound checks, and
 * registers the view with CameraHelper, so CameraHelper.release can later stop it and unbind it. A
 * video is held as three fields set together by captureVideo and cleared together by
 * stopRecording, whose executor then finishes the file and reports it.
 */
package com.cyvaza.xuecheng.ui.widget.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import unnamed.FlashMode;

/**
 * Camera preview view of the camera screen (activity_camera.xml).
 *
 * Stand-in: the camera is a device, and neither CameraX nor a camera is reachable where this app runs, so the
 * view keeps the settings the screen makes (lifecycle, flash, lens, capture mode) and, once bound to a
 * lifecycle, hands each capture a plain picture of its own (one grey frame, written as JPEG to the file asked
 * for). A video records from captureVideo until stopRecording; with no encoder here its file holds no frames.
 * Unbound, a capture gets the callback's error, as CameraX gives when no camera is open.
 */
public class CameraView extends FrameLayout {

    public enum CaptureMode {
        IMAGE,
        VIDEO
    }

    private LifecycleOwner lifecycleOwner;
    private FlashMode flash = FlashMode.OFF;
    private boolean frontLens;
    private CaptureMode captureMode = CaptureMode.IMAGE;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindLifecycle(LifecycleOwner owner) {
        lifecycleOwner = owner;
        CameraHelper.bind(this);
    }

    void unbind() {
        lifecycleOwner = null;
    }

    public boolean isBound() {
        return lifecycleOwner != null;
    }

    public void setFlash(FlashMode flashMode) {
        flash = flashMode;
    }

    public FlashMode getFlash() {
        return flash;
    }

    public void switchCamera() {
        frontLens = !frontLens;
    }

    public boolean isFrontLens() {
        return frontLens;
    }

    public CaptureMode getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(CaptureMode mode) {
        captureMode = mode;
    }

    public void capturePicture(final File file, Executor executor, final ImageCapture.OnImageSavedCallback callback) {
        // Read on the calling thread before posting, so a capture started while bound still
        // completes even if unbind runs before the executor gets to it.
        final boolean bound = isBound();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!bound) {
                    callback.onError(ImageCapture.ImageCaptureError.CAMERA_CLOSED, "camera is not open", null);
                    return;
                }
                // Every picture is a 640 by 480 frame written as JPEG at quality 90;
                // FileOutputStream truncates a file that already exists.
                Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                frame.eraseColor(Color.GRAY);
                try (OutputStream out = new FileOutputStream(file)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    callback.onError(ImageCapture.ImageCaptureError.FILE_IO_ERROR, e.getMessage(), e);
                    return;
                }
                callback.onImageSaved(file);
            }
        });
    }

    private File videoFile;
    private Executor videoExecutor;
    private VideoCapture.OnVideoSavedCallback videoCallback;

    public void captureVideo(File file, Executor executor, final VideoCapture.OnVideoSavedCallback callback) {
        if (!isBound() || isRecording()) {
            // A second start while recording reports RECORDING_IN_PROGRESS and an unbound view
            // reports UNKNOWN_ERROR; either way the running recording keeps its file, executor and
            // callback.
            final VideoCapture.VideoCaptureError error = isRecording()
                    ? VideoCapture.VideoCaptureError.RECORDING_IN_PROGRESS : VideoCapture.VideoCaptureError.UNKNOWN_ERROR;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(error, "camera is not open", null);
                }
            });
            return;
        }
        // A non-null videoFile is the recording flag that isRecording reads, so these three fields
        // must be set and cleared together.
        videoFile = file;
        videoExecutor = executor;
        videoCallback = callback;
    }

    public boolean isRecording() {
        return videoFile != null;
    }

    public void stopRecording() {
        if (!isRecording()) {
            return;
        }
        // The fields are copied and cleared before posting, so isRecording turns false at once and
        // a new captureVideo may start while the old file is still being finished.
        final File file = videoFile;
        final VideoCapture.OnVideoSavedCallback callback = videoCallback;
        Executor executor = videoExecutor;
        videoFile = null;
        videoExecutor = null;
        videoCallback = null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opening and closing the stream leaves an empty file at the path, truncating
                    // anything already there.
                    new FileOutputStream(file).close();
                } catch (IOException e) {
                    callback.onError(VideoCapture.VideoCaptureError.MUXER_ERROR, e.getMessage(), e);
                    return;
                }
                callback.onVideoSaved(file);
            }
        });
    }
}
