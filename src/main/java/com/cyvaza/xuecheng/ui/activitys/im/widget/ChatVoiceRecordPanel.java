/*
 * Records a voice clip while the record button is held, then lets the user replay, delete or send
 * it. isRecordMode switches the panel between two states: toWaitForRecord shows the hold-to-record
 * tip and hides delete and send, and toRecordComplete shows them and turns the record button into
 * a play button. Pressing the button calls startRecord, which sets the save folder and a listener
 * on AudioRecordManager. Releasing it calls stopRecord, and that listener's onFinish stores the
 * clip's Uri and measured duration, then switches to the completed state. Send hands the path and
 * duration in milliseconds to OnSendVoiceListener, delete removes the file, and both then return
 * to the waiting state.
 */
package com.cyvaza.xuecheng.ui.activitys.im.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import java.io.File;
import java.text.DecimalFormat;

import com.lqr.audio.AudioPlayManager;
import com.lqr.audio.IAudioRecordListener;
import com.lqr.audio.AudioRecordManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PermissionUtils;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public final class ChatVoiceRecordPanel extends FrameLayout {
    public OnSendVoiceListener onSendVoiceListener;
    public View btnVoiceDelete;
    public View btnVoiceSend;
    public TextView voiceRecordTime;
    public TextView voiceRecordTip;
    public ImageView btnVoiceRecord;
    public AudioRecordManager audioRecordManager;
    /**
     * Uri of the last finished clip, or null when none is held; set in onFinish and cleared only
     * by the delete button.
     */
    public Uri voicePath;
    /**
     * True while the button records on press; false once a clip is held and the button plays it
     * instead.
     */
    public boolean isRecordMode;
    /**
     * Wall-clock milliseconds taken in onStartRecord; both the running time display and
     * voiceDuration are measured from it.
     */
    public long startTime;
    public long voiceDuration;
    /**
     * Pads minutes and seconds to two digits, so 5 becomes "05".
     */
    public DecimalFormat decimalFormat;

    static {
        new ChatVoiceRecordPanel.Companion((DefaultConstructorMarker) null);
    }

    /**
     * Same setup as the other constructor; isRecordMode must be set before initViews, which resets
     * it through toWaitForRecord anyway.
     */
    public ChatVoiceRecordPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isRecordMode = true;
        this.decimalFormat = new DecimalFormat("00");
        this.initViews(context);
    }

    public ChatVoiceRecordPanel(Context context) {
        super(context);
        this.isRecordMode = true;
        this.decimalFormat = new DecimalFormat("00");
        this.initViews(context);
    }

    /**
     * Creates the xuecheng/chatAudio folder under external storage one level at a time and points
     * the recorder at it; needs audioRecordManager, so initViews must have run.
     */
    public final void initSaveDir() {
        File chatDir = new File(Environment.getExternalStorageDirectory(), "xuecheng");
        if (!chatDir.exists()) {
            chatDir.mkdirs();
        }

        chatDir = new File(chatDir, "chatAudio");
        if (!chatDir.exists()) {
            chatDir.mkdirs();
        }

        AudioRecordManager manager = this.audioRecordManager;
        manager.setAudioSavePath(chatDir.getAbsolutePath());
    }

    /**
     * Binds the child views first because toWaitForRecord writes to them, then obtains the
     * recorder used by initSaveDir and stopRecord.
     */
    public final void initViews(Context context) {
        View.inflate(context, R.layout.chat_voice_record_panel, this);
        View view = this.findViewById(R.id.btnVoiceDelete);
        this.btnVoiceDelete = view;
        view = this.findViewById(R.id.voiceRecordTime);
        this.voiceRecordTime = (TextView) view;
        view = this.findViewById(R.id.voiceRecordTip);
        this.voiceRecordTip = (TextView) view;
        view = this.findViewById(R.id.btnVoiceSend);
        this.btnVoiceSend = view;
        view = this.findViewById(R.id.btnVoiceRecord);
        this.btnVoiceRecord = (ImageView) view;
        this.toWaitForRecord();
        AudioRecordManager manager = AudioRecordManager.getInstance(context);
        this.audioRecordManager = manager;
        view = this.btnVoiceDelete;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Uri path = ChatVoiceRecordPanel.this.getVoicePath();
                // Deletes the file, then clears both path and duration so a later send or play
                // cannot reach the removed clip.
                if (path != null) {
                    try {
                        (new File(path.getPath())).delete();
                    } catch (Exception ignored) {
                    }

                    ChatVoiceRecordPanel.this.setVoicePath((Uri) null);
                    ChatVoiceRecordPanel.this.setVoiceDuration(0L);
                }

                ChatVoiceRecordPanel.this.toWaitForRecord();
            }
        });
        view = this.btnVoiceSend;

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Sends only when a clip exists and a listener is set; the path and duration stay
                // stored after the panel resets.
                Uri path = ChatVoiceRecordPanel.this.getVoicePath();
                if (path != null) {
                    ChatVoiceRecordPanel.OnSendVoiceListener listener = ChatVoiceRecordPanel.this.getOnSendVoiceListener();
                    if (listener != null) {
                        String filePath = path.getPath();
                        listener.onSendVoice(filePath, ChatVoiceRecordPanel.this.getVoiceDuration());
                    }
                }

                ChatVoiceRecordPanel.this.toWaitForRecord();
            }
        });
        view = this.btnVoiceRecord;

        view.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // The touch listener below returns true whenever it records, so Android skips this
                // click in that case; it runs only in play mode or without permission. In play
                // mode it plays the held clip; without permission it asks the host through
                // onRecordClick.
                if (!ChatVoiceRecordPanel.this.isRecordMode) {
                    Uri path = ChatVoiceRecordPanel.this.getVoicePath();
                    if (path != null) {
                        AudioPlayManager.getInstance().startPlay(context, path, new PlaybackListener());
                    }

                } else if (!PermissionUtils.hasRecordAndStoragePermission(context)) {
                    ChatVoiceRecordPanel.OnSendVoiceListener listener;
                    if ((listener = ChatVoiceRecordPanel.this.getOnSendVoiceListener()) != null) {
                        listener.onRecordClick();
                    }
                }

            }
        });
        view = this.btnVoiceRecord;

        // Press and hold to record; releasing or cancelling the gesture stops recording
        view.setOnTouchListener(new View.OnTouchListener() {
            public final boolean onTouch(View v, MotionEvent event) {
                // Returning false when not recording, or when permission is missing, leaves the
                // gesture to the normal click handling above.
                if (ChatVoiceRecordPanel.this.isRecordMode && PermissionUtils.hasRecordAndStoragePermission(context)) {
                    switch (event.getAction()) {
                        // 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; moves are consumed
                        // with no effect, so sliding off the button does not cancel.
                        case 0:
                            ChatVoiceRecordPanel.this.startRecord();
                            break;
                        case 1:
                        case 3:
                            ChatVoiceRecordPanel.this.stopRecord();
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Replaces the recorder's listener on each press, so callbacks always update this panel's
     * current state.
     */
    public final void startRecord() {
        this.initSaveDir();
        AudioRecordManager manager = this.audioRecordManager;

        manager.setAudioRecordListener((IAudioRecordListener) (new IAudioRecordListener() {
            public void onStartRecord() {
                ChatVoiceRecordPanel.this.startTime = System.currentTimeMillis();
            }

            public void onAudioDBChanged(int volume) {
                Log.d("ChatVoiceRecordPanel", "onAudioDBChanged: " + volume);

                // post moves the text update onto the view's UI thread, since the callback comes
                // from the recorder.
                ChatVoiceRecordPanel.this.post(new Runnable() {

                    public final void run() {
                        // Whole elapsed seconds split into minutes and seconds: 75 s gives minute
                        // 1 and time 15, shown "01:15", while 42 s stays "00:42".
                        long time = (System.currentTimeMillis() - ChatVoiceRecordPanel.this.startTime) / 1000L;
                        long minute = 0L;
                        if (time >= 60L) {
                            minute = time / 60L;
                            time %= 60L;
                        }

                        TextView timeView = ChatVoiceRecordPanel.this.voiceRecordTime;
                        timeView.setText((CharSequence) (ChatVoiceRecordPanel.this.decimalFormat.format(minute) + ":" + ChatVoiceRecordPanel.this.decimalFormat.format(time)));
                    }
                });
            }

            // The recorder's duration argument is only logged; voiceDuration is recomputed in
            // milliseconds from startTime, e.g. 3200 for a 3.2 s hold.
            public void onFinish(Uri audioPath, int duration) {
                ChatVoiceRecordPanel.this.setVoicePath(audioPath);
                ChatVoiceRecordPanel.this.setVoiceDuration(System.currentTimeMillis() - ChatVoiceRecordPanel.this.startTime);
                StringBuilder builder = (new StringBuilder()).append("onFinish: ");
                Uri path = ChatVoiceRecordPanel.this.getVoicePath();
                Log.d("ChatVoiceRecordPanel", builder.append(path != null ? path.getPath() : null).append(' ').append(duration).toString());
                ChatVoiceRecordPanel.this.toRecordComplete();
            }

            // Shows a "recording too short" toast; no clip is stored by this path.
            public void setAudioShortTipView() {
                Context context = ChatVoiceRecordPanel.this.getContext();
                ToastUtils.show(context, "录音时长太短");
            }

            // Enlarges the button by 20% over 300 ms while recording; destroyTipView scales it
            // back.
            public void setRecordingTipView() {
                ChatVoiceRecordPanel.this.btnVoiceRecord.animate().scaleX(1.2F).scaleY(1.2F).setDuration(300L).start();
            }

            public void destroyTipView() {
                ChatVoiceRecordPanel.this.btnVoiceRecord.animate().scaleX(1.0F).scaleY(1.0F).setDuration(300L).start();
            }

            public void setCancelTipView() {
            }

            public void initTipView() {
            }

            public void setTimeoutTipView(int recordTime) {
            }
        }));
        // Starts recording only after the listener is set, so onStartRecord can record startTime.
        AudioRecordManager.getInstance(this.getContext()).startRecord();
    }

    /**
     * Ends the session; the result arrives through the listener installed in startRecord.
     */
    public final void stopRecord() {
        AudioRecordManager manager = this.audioRecordManager;

        manager.stopRecord();
    }

    /**
     * Shows "tap to play" and the delete and send buttons; clearing isRecordMode makes the touch
     * listener stop consuming presses, so taps reach the play branch.
     */
    public final void toRecordComplete() {
        TextView tipView = this.voiceRecordTip;

        tipView.setText((CharSequence) "点击播放");
        View button = this.btnVoiceDelete;

        ViewUtils.show(button);
        button = this.btnVoiceSend;

        ViewUtils.show(button);
        this.isRecordMode = false;
        ImageView recordButton = this.btnVoiceRecord;

        recordButton.setImageResource(R.drawable.msg_ic_voice_record_play);
    }

    /**
     * Shows "hold to record", resets the timer to 00:00 and hides delete and send; it leaves
     * voicePath and voiceDuration unchanged.
     */
    public final void toWaitForRecord() {
        TextView textView = this.voiceRecordTip;

        textView.setText((CharSequence) "按住录音");
        textView = this.voiceRecordTime;

        textView.setText((CharSequence) "00:00");
        View button = this.btnVoiceDelete;

        ViewUtils.hide(button);
        button = this.btnVoiceSend;

        ViewUtils.hide(button);
        this.isRecordMode = true;
        ImageView recordButton = this.btnVoiceRecord;

        recordButton.setImageResource(R.drawable.btn_chat_voice_record);
    }

    public final OnSendVoiceListener getOnSendVoiceListener() {
        return this.onSendVoiceListener;
    }

    public final Uri getVoicePath() {
        return this.voicePath;
    }

    public final long getVoiceDuration() {
        return this.voiceDuration;
    }

    public final void setVoicePath(Uri voicePath) {
        this.voicePath = voicePath;
    }

    public final void setOnSendVoiceListener(OnSendVoiceListener onSendVoiceListener) {
        this.onSendVoiceListener = onSendVoiceListener;
    }

    public final void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    /**
     * onSendVoice receives the clip's file path and its duration in milliseconds; onRecordClick is
     * called when the record button is tapped without record and storage permission.
     */
    public interface OnSendVoiceListener {
        void onSendVoice(String voicePath, long duration);

        void onRecordClick();
    }
}
