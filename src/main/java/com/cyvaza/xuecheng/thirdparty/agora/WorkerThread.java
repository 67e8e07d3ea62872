/*
 * Runs the Agora RTC engine on a dedicated looper thread: run() prepares a Looper, builds the
 * WorkerHandler and the engine, sets ready, then loops. Each of joinChannel, leaveChannel,
 * preview, configEngine and exit checks the calling thread. Off the worker, it packs its arguments
 * into a Message, and WorkerHandler unpacks them and calls the same method again on the worker, so
 * their engine work runs there. The engine, the ChannelConfig and the AgoraEventHandler built on
 * that config are shared state: configEngine stores the client role that enableBeauty reads, and
 * leaveChannel resets the config. Callers need start() and then waitForReady() before posting,
 * since handler stays null until run creates it.
 */
package com.cyvaza.xuecheng.thirdparty.agora;

import static io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING;
import static io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.cyvaza.xuecheng.GlobalContext;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.InstallSp;
import com.cyvaza.xuecheng.data.sp.UserInfoSp;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE;
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

import java.io.File;

import unnamed.AgoraConfig;
import unnamed.AgoraEventHandler;
import unnamed.ChannelConfig;
import com.cyvaza.xuecheng.utils.Logger;
import unnamed.StorageUtils;

public class WorkerThread extends Thread {
    public final Context context;

    /**
     * Created lazily by ensureEngine and kept for the life of the thread; null until run or the
     * first worker-side action builds it.
     */
    public RtcEngine rtcEngine;
    /**
     * The same instance is passed to AgoraEventHandler in the constructor, so changes made here
     * reach the object that handler holds.
     */
    public ChannelConfig channelConfig;
    public final AgoraEventHandler eventHandler;

    public AgoraEventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Set true by run only after the handler and engine exist, and false by exit; waitForReady
     * polls it.
     */
    public boolean ready;

    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    public WorkerThread(Context context) {
        this.context = context;

        this.channelConfig = new ChannelConfig();

        UserInfoBo userInfoBo = UserInfoSp.INSTANCE.getUserInfo();
        // Falls back to uid 0 when no user info is stored.
        int uid = userInfoBo != null ? userInfoBo.getUId() : 0;
        channelConfig.uid = uid;
        eventHandler = new AgoraEventHandler(this.context, this.channelConfig);
    }

    @Override
    public void run() {
        Logger.log("start to run");
        // Must come before the WorkerHandler is created: a Handler built with no looper argument
        // binds to the current thread's Looper, which exists for this worker only after prepare.
        Looper.prepare();

        handler = new WorkerHandler(this);

        ensureEngine();

        // Set last, so a caller leaving waitForReady can rely on both handler and rtcEngine being
        // in place.
        ready = true;

        // Blocks here processing posted messages until exit quits this Looper.
        Looper.loop();
    }

    /**
     * Polls ready every 20 ms; an interrupt is printed and polling continues, so it returns only
     * once run has reached ready = true.
     */
    public final void waitForReady() {
        while (!ready) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.log("wait for "+WorkerThread.class.getSimpleName());
        }
    }

    public final ChannelConfig getChannelConfig() {
        return this.channelConfig;
    }

    /**
     * Off the worker thread, the four strings go into a String[] in the order key, name, mode,
     * secret, and the uid goes into arg1; WorkerHandler relies on that order. A uid above 2^31-1
     * arrives as a negative int, and the final log masks it with 0xFFFFFFFFL, so -1 prints as
     * 4294967295.
     */
    public final void joinChannel(String channelKey, String channelName,String mode,String secret, int optionalUid) { // optional uid from 1 to (2^32-1)
        Logger.log("channel: %s, channelKey: %s, uid: %d", channelName, TextUtils.isEmpty(channelKey) ? channelKey : "***", optionalUid);
        if (Thread.currentThread() != this) {
            Logger.log("joinChannel() - worker thread asynchronously " + channelName + " " + optionalUid);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_JOIN_CHANNEL;
            envelop.obj = new String[]{channelKey, channelName,mode,secret};
            envelop.arg1 = optionalUid;
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();

        Logger.log("Encryption joinChannel: %s --- %s", TextUtils.isEmpty(secret) ? secret : "***", mode);
        // 是否开启加密
        if (!TextUtils.isEmpty(secret) && !TextUtils.isEmpty(mode)) {
            Logger.log("设置密码");
            // Encryption is applied only when both secret and mode are non-empty; with either
            // missing, neither setter runs.
            rtcEngine.setEncryptionMode(mode);
            rtcEngine.setEncryptionSecret(secret);
        }

        rtcEngine.enableWebSdkInteroperability(true);

        Logger.log("channel joinChannel: %s -- %s", TextUtils.isEmpty(channelKey) ? channelKey : "***", channelName);

        rtcEngine.joinChannel(channelKey, channelName, "OpenLive", optionalUid);
        channelConfig.channel = channelName;

        // Beauty is switched on only if configEngine already set the broadcaster role, so
        // configEngine has to run before joinChannel for it to apply.
        enableBeauty();

        Logger.log("joinChannel " + channelName + " " + (optionalUid & 0xFFFFFFFFL));
    }

    /**
     * The wait argument is only carried into log lines.
     */
    public final void leaveChannel(String wait) {
        if (Thread.currentThread() != this) {
            Logger.log("leaveChannel() - worker thread asynchronously " + wait);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_LEAVE_CHANNEL;
            envelop.obj = wait;
            handler.sendMessage(envelop);
            return;
        }

        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }

        disableBeauty();

        // Role is read before reset so the log shows the role the channel was left with.
        int role = channelConfig.clientRole;

        channelConfig.reset();

        Logger.log("leaveChannel " + wait + " " + role);
    }

    public final void preview(boolean start, SurfaceView view, int uid) {
        if (Thread.currentThread() != this) {
            Logger.log("preview() - worker thread asynchronously " + start + " " + view + " " + (uid & 0xFFFFFFFFL));
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_PREVIEW;
            // Arguments are boxed into an Object[] of start, view, uid; WorkerHandler casts them
            // back in that order.
            envelop.obj = new Object[]{start, view, uid};
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();

        if (start) {
            Logger.log("startPreview");
            rtcEngine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            rtcEngine.startPreview();
        } else {
            rtcEngine.stopPreview();
        }
    }

    public final void enableBeauty() {
        // Needs both the broadcaster role from configEngine and the global beauty flag; an
        // audience client never gets beauty here.
        if (channelConfig.clientRole == CLIENT_ROLE_BROADCASTER && AgoraConfig.beautyEnabled) {
            rtcEngine.setBeautyEffectOptions(true, AgoraConfig.beautyOptions);
        }
    }

    public final void disableBeauty() {
        rtcEngine.setBeautyEffectOptions(false, AgoraConfig.beautyOptions);
    }

    /**
     * Builds the engine once and returns the existing one on later calls; an empty stored app ID
     * or a failing create raises RuntimeException with the stack trace attached.
     */
    public final RtcEngine ensureEngine() {
        if (rtcEngine == null) {
            String appId = InstallSp.INSTANCE.getAgoraAppId();
            Logger.log("agora appid: "+appId);
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("NEED TO use your App ID, get your own ID at https://dashboard.agora.io/");
            }
            try {
                rtcEngine = RtcEngine.create(context, appId, eventHandler.rtcEventHandler);
            } catch (Exception e) {
                Logger.log(Log.getStackTraceString(e));
                throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
            }

            // Sets up the new engine for live broadcasting with video on, writes the SDK log to
            // agora/agora_rtc.log under the app storage directory (creating the folder if needed),
            // and enables dual streams.
            rtcEngine.setChannelProfile(CHANNEL_PROFILE_LIVE_BROADCASTING);
            rtcEngine.enableVideo();

            // save agora sdk log to Agora folder
            File crashFile = StorageUtils.getStorageDir(GlobalContext.getContext());
            File crashPath = new File(crashFile, "agora");
            if (!crashPath.exists()) {
                crashPath.mkdirs();
            }
            String xLogPath = crashPath.getAbsolutePath() + "/agora_rtc.log";
            rtcEngine.setLogFile(xLogPath);
            Logger.log("log path: " + xLogPath);

            rtcEngine.enableDualStreamMode(true);
        }

        return rtcEngine;
    }

    public final void configEngine(int cRole, VideoDimensions videoDimension, int frameRate, int videoBitrate, int orientation) {
        if (Thread.currentThread() != this) {
            Logger.log("configEngine() - worker thread asynchronously " + cRole + " " + videoDimension);
            Message envelop = new Message();
            envelop.what = ACTION_WORKER_CONFIG_ENGINE;
            envelop.obj = new Object[]{cRole, videoDimension, frameRate, videoBitrate, orientation};
            handler.sendMessage(envelop);
            return;
        }

        ensureEngine();

        // Role and dimensions are stored in channelConfig before the engine is configured, so
        // enableBeauty and later reads see them.
        channelConfig.clientRole = cRole;
        channelConfig.videoDimension = videoDimension;

        ORIENTATION_MODE orientationMode;
        // Orientation code 0 maps to adaptive, 1 to fixed landscape, and any other value, e.g. 2
        // or -1, to fixed portrait.
        if (orientation == 0) {
            orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE;
        } else if (orientation == 1) {
            orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_FIXED_LANDSCAPE;
        } else {
            orientationMode = ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT;
        }

        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(videoDimension, FRAME_RATE.FRAME_RATE_FPS_24, videoBitrate, orientationMode));

        rtcEngine.setClientRole(cRole);

        Logger.log("configEngine " + cRole + " " + channelConfig.videoDimension);
    }

    /**
     * From another thread it only posts the quit code; on the worker it clears ready, quits the
     * Looper so run returns from loop, and detaches the handler.
     */
    public final void exit() {
        if (Thread.currentThread() != this) {
            Logger.log("exit() - exit app thread asynchronously");
            handler.sendEmptyMessage(ACTION_WORKER_THREAD_QUIT);
            return;
        }

        ready = false;

        Logger.log("exit() > start");

        Looper.myLooper().quit();
        handler.detach();

        Logger.log("exit() > end");
    }

    public WorkerHandler handler;

    /**
     * Message what codes; only their distinctness matters, each matching one case in
     * handleMessage.
     */
    private static final int ACTION_WORKER_THREAD_QUIT = 0X1010; // quit this thread

    private static final int ACTION_WORKER_JOIN_CHANNEL = 0X2010;
    private static final int ACTION_WORKER_LEAVE_CHANNEL = 0X2011;
    private static final int ACTION_WORKER_CONFIG_ENGINE = 0X2012;
    private static final int ACTION_WORKER_PREVIEW = 0X2014;

    /**
     * Holds the worker in a plain field that detach nulls, so messages handled after exit are
     * logged and dropped.
     */
    public static final class WorkerHandler extends Handler {
        public WorkerThread worker;

        public WorkerHandler(WorkerThread thread) {
            this.worker = thread;
        }

        public void detach() {
            this.worker = null;
        }

        @Override
        public void handleMessage(Message msg) {
            // Read once into a local so the null check and the dispatch use the same reference.
            WorkerThread w = this.worker;
            if (w == null) {
                Logger.log("handler is already released! " + msg.what);
                return;
            }

            switch (msg.what) {
                case ACTION_WORKER_THREAD_QUIT:
                    w.exit();
                    break;

                case ACTION_WORKER_JOIN_CHANNEL:
                    String[] joinParam = (String[]) msg.obj;
                    w.joinChannel(joinParam[0], joinParam[1],joinParam[2],joinParam[3], msg.arg1);
                    break;

                case ACTION_WORKER_LEAVE_CHANNEL:
                    w.leaveChannel((String) msg.obj);
                    break;

                case ACTION_WORKER_CONFIG_ENGINE:
                    Object[] configData = (Object[]) msg.obj;
                    // Unboxing order must match the Object[] built in configEngine: role,
                    // dimension, frame rate, bitrate, orientation.
                    w.configEngine((int) configData[0], (VideoDimensions) configData[1], (int) configData[2], (int) configData[3], (int) configData[4]);
                    break;

                case ACTION_WORKER_PREVIEW:
                    Object[] previewData = (Object[]) msg.obj;
                    w.preview((boolean) previewData[0], (SurfaceView) previewData[1], (int) previewData[2]);
                    break;
            }
        }
    }
}
