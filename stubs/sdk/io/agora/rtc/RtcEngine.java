/*
 * Stand-in for Agora RTC's RtcEngine (io.agora.rtc:full-sdk), a media engine that loads native code
 * and needs camera, microphone and Agora's servers: none of them can be had here. It keeps the
 * channel state the room sets and reports a join to the event handler; it captures and renders no
 * video (renderer views are plain SurfaceViews). Like the SDK it logs its joins and leaves to the
 * log file the app sets.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;
    private int clientRole;
    private String logFile;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Never throws and ignores the context and app id, whereas the SDK's create declares throws
     * Exception and fails on an invalid app id.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * This and the other setters that only return 0 change nothing here (only setLogFile,
     * setClientRole and joinChannel keep state), whereas the SDK applies them to its native
     * engine.
     */
    public int setChannelProfile(int profile) { return 0; }

    public int enableVideo() { return 0; }

    public int setLogFile(String path) {
        logFile = path;
        return 0;
    }

    private void log(String line) {
        if (logFile == null) return;
        try (java.io.FileWriter out = new java.io.FileWriter(logFile, true)) {
            out.write(new java.util.Date() + " " + line + "\n");
        } catch (java.io.IOException ignored) {
        }
    }

    public int enableDualStreamMode(boolean enabled) { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setEncryptionMode(String mode) { return 0; }

    public int setEncryptionSecret(String secret) { return 0; }

    public int enableWebSdkInteroperability(boolean enabled) { return 0; }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) { return 0; }

    public int setupLocalVideo(VideoCanvas canvas) { return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int startPreview() { return 0; }

    public int stopPreview() { return 0; }

    public int switchCamera() { return 0; }

    /** Joins at once: the handler hears onJoinChannelSuccess on the caller's thread's looper. */
    public int joinChannel(String token, String channelName, String optionalInfo, final int uid) {
        channel = channelName;
        log("joinChannel " + channelName + " uid " + uid);
        final String joined = channelName;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> handler.onJoinChannelSuccess(joined, uid, 0));
        return 0;
    }

    public int leaveChannel() {
        log("leaveChannel " + channel);
        channel = null;
        return 0;
    }
}
