package com.cyvaza.xuecheng.ui.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.util.concurrent.Executor;

import unnamed.FlashMode;

/**
 * Camera preview view of the camera screen (activity_camera.xml).
 *
 * Stand-in: the camera is a device, and neither CameraX nor a camera is reachable where this app runs, so the
 * view keeps the settings the screen makes (lifecycle, flash, lens, capture mode) and answers every capture
 * with the callback's error, as CameraX does when no camera can be opened. Nothing is recorded, so
 * isRecording() stays false.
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

    public void capturePicture(File file, Executor executor, final ImageCapture.OnImageSavedCallback callback) {
        final ImageCapture.ImageCaptureError error = isBound()
                ? ImageCapture.ImageCaptureError.INVALID_CAMERA : ImageCapture.ImageCaptureError.CAMERA_CLOSED;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(error, "no camera device", null);
            }
        });
    }

    public void captureVideo(File file, Executor executor, final VideoCapture.OnVideoSavedCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(VideoCapture.VideoCaptureError.UNKNOWN_ERROR, "no camera device", null);
            }
        });
    }

    public boolean isRecording() {
        return false;
    }

    public void stopRecording() {
    }
}
