// Stand-in for LQRAudioRecord (com.lqr.audio): plays one audio file at a time through
// android.media.MediaPlayer. onStart when playback begins, onComplete when it reaches the end,
// onStop when it is stopped, replaced by another file or fails.
package com.lqr.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static AudioPlayManager instance;

    private MediaPlayer player;
    private Uri playingUri;
    private IAudioPlayListener listener;

    public static synchronized AudioPlayManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayManager();
        }
        return instance;
    }

    /**
     * Unlike the library's manager, this stub requests no audio focus and never switches output to
     * the earpiece by proximity sensor.
     */
    public void startPlay(Context context, final Uri uri, final IAudioPlayListener playListener) {
        stopPlay();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUri = uri;
        listener = playListener;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                mp.start();
                if (playListener != null) {
                    playListener.onStart(uri);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != player) {
                    return;
                }
                releasePlayer();
                if (playListener != null) {
                    playListener.onComplete(uri);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == player) {
                    stopPlay();
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player == null) {
            return;
        }
        Uri uri = playingUri;
        IAudioPlayListener stoppedListener = listener;
        try {
            if (player.isPlaying()) {
                player.stop();
            }
        } catch (IllegalStateException ignored) {
        }
        releasePlayer();
        if (stoppedListener != null) {
            stoppedListener.onStop(uri);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
        }
        player = null;
        playingUri = null;
        listener = null;
    }
}
