// Stand-in for the Tencent TAI oral evaluation SDK (com.tencent.taisdk): records through the
// device's AudioRecord (16 kHz mono PCM) and scores the recording itself, since the Tencent Cloud
// evaluation service can't be reached: the score is the share of the expected speaking time (about
// 0.4 s a word of the reference text) that the recording holds voiced audio, 0-100, times the
// param's scoreCoeff. Stopping hands the final data (bEnd) with the recording saved as a WAV file
// (its file:// address is the result's audioUrl). The recorder reads as much audio as the clock
// (SystemClock.uptimeMillis) has run. Answers arrive on the main thread.
package com.tencent.taisdk;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TAIOralEvaluation {
    private static final int RATE = 16000;
    private static final int BYTES_PER_MS = RATE * 2 / 1000;
    /** A 20 ms frame whose mean absolute amplitude passes this counts as voiced. */
    private static final int VOICED_LEVEL = 500;
    private static final double SECONDS_PER_WORD = 0.4;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TAIOralEvaluationListener listener;

    private AudioRecord record;
    private Thread reader;
    private volatile boolean running;
    private long startUptime;
    private ByteArrayOutputStream audio;
    private TAIOralEvaluationParam param;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        if (running) {
            answer(callback, 1, "an evaluation is already running");
            return;
        }
        int minBuffer = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 20 * BYTES_PER_MS));
            record.startRecording();
        } catch (RuntimeException e) {
            answer(callback, 2, "the recorder can't start: " + e.getMessage());
            return;
        }
        // Of the param only context, sessionId, refText and scoreCoeff are read below; the
        // credentials and the work, eval, storage, file, server and text modes are ignored,
        // whereas the SDK sends them to the evaluation service.
        this.param = param;
        audio = new ByteArrayOutputStream();
        startUptime = SystemClock.uptimeMillis();
        running = true;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    if (!readUpToNow()) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        }, "TAIOralEvaluation");
        reader.start();
        answer(callback, 0, "");
    }

    /** Reads the audio the clock has run since the start; false when there was none to read. */
    private synchronized boolean readUpToNow() {
        long due = (SystemClock.uptimeMillis() - startUptime) * BYTES_PER_MS - audio.size();
        if (due <= 0) {
            return false;
        }
        byte[] frame = new byte[20 * BYTES_PER_MS];
        while (due > 0) {
            int n = record.read(frame, 0, (int) Math.min(frame.length, due));
            if (n <= 0) {
                break;
            }
            audio.write(frame, 0, n);
            due -= n;
            final int volume = level(frame, n) * 100 / Short.MAX_VALUE;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onVolumeChanged(volume);
                }
            });
        }
        return true;
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        if (!running) {
            answer(callback, 0, "");
            return;
        }
        running = false;
        try {
            reader.join();
        } catch (InterruptedException ignored) {
        }
        readUpToNow();
        record.stop();
        record.release();
        final byte[] pcm = audio.toByteArray();
        final TAIOralEvaluationData data = new TAIOralEvaluationData();
        data.bEnd = true;
        data.audio = pcm;
        data.length = pcm.length;
        final TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.suggestedScore = score(pcm, param);
        TAIError error = new TAIError();
        try {
            File dir = param.context.getCacheDir();
            File wav = new File(dir, "tai_" + param.sessionId + ".wav");
            writeWav(wav, pcm);
            ret.audioUrl = "file://" + wav.getAbsolutePath();
        } catch (IOException e) {
            error.code = 5;
            error.desc = "the recording can't be saved: " + e.getMessage();
        }
        final TAIError result = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onEndOfSpeech();
                // This is the only onEvaluationData call and it carries the whole recording; the
                // SDK instead reports each audio fragment's result while recording and marks the
                // last one with bEnd.
                if (listener != null) listener.onEvaluationData(data, ret, result);
            }
        });
        answer(callback, 0, "");
    }

    private static double score(byte[] pcm, TAIOralEvaluationParam param) {
        int frameBytes = 20 * BYTES_PER_MS;
        int voiced = 0;
        for (int off = 0; off + frameBytes <= pcm.length; off += frameBytes) {
            byte[] frame = new byte[frameBytes];
            System.arraycopy(pcm, off, frame, 0, frameBytes);
            if (level(frame, frameBytes) >= VOICED_LEVEL) voiced++;
        }
        double voicedSeconds = voiced * 0.02;
        String text = param.refText == null ? "" : param.refText.trim();
        int words = text.isEmpty() ? 1 : text.split("[\\s\\u2002]+").length;
        double expected = words * SECONDS_PER_WORD;
        double coeff = param.scoreCoeff > 0 ? param.scoreCoeff : 1.0;
        double score = Math.min(1.0, voicedSeconds / expected) * 100 * coeff;
        return Math.round(Math.min(100, score));
    }

    /** Mean absolute amplitude of 16-bit little-endian samples. */
    private static int level(byte[] frame, int n) {
        long sum = 0;
        int samples = n / 2;
        for (int i = 0; i + 1 < n; i += 2) {
            sum += Math.abs((short) ((frame[i] & 0xff) | (frame[i + 1] << 8)));
        }
        return samples == 0 ? 0 : (int) (sum / samples);
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes("US-ASCII"));
            out.write(le(36 + pcm.length, 4));
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            out.write(le(16, 4));
            out.write(le(1, 2));
            out.write(le(1, 2));
            out.write(le(RATE, 4));
            out.write(le(RATE * 2, 4));
            out.write(le(2, 2));
            out.write(le(16, 2));
            out.write("data".getBytes("US-ASCII"));
            out.write(le(pcm.length, 4));
            out.write(pcm);
        }
    }

    private static byte[] le(int value, int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (value >> (8 * i));
        return b;
    }

    private void answer(final TAIOralEvaluationCallback callback, int code, String desc) {
        final TAIError error = new TAIError();
        error.code = code;
        error.desc = desc;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(error);
                }
            }
        });
    }
}
