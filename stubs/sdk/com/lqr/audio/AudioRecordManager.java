// Stand-in for LQRAudioRecord (com.lqr.audio): records the microphone to an AMR file through
// android.media.MediaRecorder. While recording it reports the level every 150 ms; a recording
// under one second is dropped as too short, a longer one is handed over with onFinish.
package com.lqr.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecordManager {
    private static final long MIN_DURATION_MS = 1000;
    private static final long LEVEL_INTERVAL_MS = 150;

    private static AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String audioSavePath;
    private IAudioRecordListener listener;
    private MediaRecorder recorder;
    private File audioFile;
    private long startTime;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            int amplitude = recorder.getMaxAmplitude();
            if (listener != null) {
                listener.onAudioDBChanged(amplitude > 1 ? (int) (20 * Math.log10(amplitude)) : 0);
            }
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioRecordManager(context);
        }
        return instance;
    }

    public void setAudioSavePath(String path) {
        this.audioSavePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        File dir = audioSavePath != null ? new File(audioSavePath) : context.getCacheDir();
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".amr");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            file.delete();
            return;
        }
        recorder = mediaRecorder;
        audioFile = file;
        startTime = SystemClock.elapsedRealtime();
        if (listener != null) {
            listener.initTipView();
            listener.setRecordingTipView();
            listener.onStartRecord();
        }
        handler.post(levelTask);
    }

    /**
     * Recording ends only through this method here, with no length limit and no cancel, so
     * setTimeoutTipView and setCancelTipView are never called. LQRAudioRecord also has
     * setMaxVoiceDuration, which counts down through setTimeoutTipView near the limit, and
     * willCancelRecord, continueRecord and destroyRecord for a cancel.
     */
    public void stopRecord() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(levelTask);
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException ignored) {
        }
        mediaRecorder.release();
        long duration = SystemClock.elapsedRealtime() - startTime;
        if (duration < MIN_DURATION_MS) {
            audioFile.delete();
            if (listener != null) {
                listener.setAudioShortTipView();
            }
        } else if (listener != null) {
            listener.onFinish(Uri.fromFile(audioFile), (int) (duration / 1000));
        }
        if (listener != null) {
            listener.destroyTipView();
        }
    }
}
