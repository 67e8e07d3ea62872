/*
 * Logs when voice playback starts, stops and completes, under the ChatVoiceRecordPanel tag, for
 * clips played from the panel's play button.
 */
package com.cyvaza.xuecheng.ui.activitys.im.widget;

import android.net.Uri;
import android.util.Log;

import com.lqr.audio.IAudioPlayListener;

public final class PlaybackListener implements IAudioPlayListener {

    @Override
    public void onStop(Uri playPath) {
        Log.d("ChatVoiceRecordPanel", "播放停止");
    }

    @Override
    public void onComplete(Uri playPath) {
        Log.d("ChatVoiceRecordPanel", "播放结束");
    }

    @Override
    public void onStart(Uri playPath) {
        Log.d("ChatVoiceRecordPanel", "播放开始");
    }
}
