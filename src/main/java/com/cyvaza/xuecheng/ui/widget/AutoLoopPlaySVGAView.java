package com.cyvaza.xuecheng.ui.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAParser;

import java.io.FileDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Metadata;

@Metadata(d1 = "\08\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u000eH\u0014J\u0016\u0010\u0012\u001a\u00020\u000e2\u0006\u0010\u0013\u001a\u00020\u00102\u0006\u0010\u000f\u001a\u00020\u0010J\u0010\u0010\u0014\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0015\u001a\u00020\u000eH\u0002J\u0006\u0010\u0016\u001a\u00020\u000eR\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017", d2 = {"Lcom/cyvaza/xuecheng/ui/widget/AutoLoopPlaySVGAView;",
        "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;",
        "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "mediaPlayer", "Landroid/media/MediaPlayer;",
        "svgaImageView", "Lcom/opensource/svgaplayer/SVGAImageView;", "svgaParser",
        "Lcom/opensource/svgaplayer/SVGAParser;", "doPlayMusic", "", "audioName", "", "onDetachedFromWindow",
        "playAssert", "svgaName", "startPlayMusic", "stopMusic", "stopPlayAnim", "app_release"}, mv = {1, 1, 15})
public final class AutoLoopPlaySVGAView extends FrameLayout {
    public SVGAImageView svgaImageView;
    public SVGAParser svgaParser;
    public MediaPlayer mediaPlayer;

    public AutoLoopPlaySVGAView(Context context, AttributeSet attrs) {
        super(context, attrs);
        svgaImageView = new SVGAImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(svgaImageView, params);
        svgaParser = new SVGAParser(context);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(3);
    }

    // Default-argument constructor: bit 2 of the mask means attrs was left out.
    public AutoLoopPlaySVGAView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final void stopMusic() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void doPlayMusic(String audioName) {
        try {
            stopMusic();
            AssetFileDescriptor descriptor = getContext().getAssets().openFd(audioName);
            FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
            mediaPlayer.setDataSource(fileDescriptor, descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void playAssert(String svgaName, final String audioName) {
        svgaParser.parse(svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                svgaImageView.setVideoItem(videoItem);
                svgaImageView.stepToFrame(0, true);
                startPlayMusic(audioName);
            }

            @Override
            public void onError() {}
        });
    }

    public final void stopPlayAnim() {
        stopMusic();
        svgaImageView.stopAnimation();
    }

    public final void startPlayMusic(String audioName) {
        doPlayMusic(audioName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlayAnim();
    }
}
