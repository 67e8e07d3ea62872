// Stand-in for SVGAPlayer (com.opensource.svgaplayer): SVGAImageView, an ImageView that "plays" its
// entity: each loop lasts a fixed time, reported through the callback (loops 0 = forever,
// with no events).
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    /**
     * Each loop lasts a fixed second here; SVGAPlayer derives a loop's length from the entity's
     * frame count and frame rate.
     */
    private static final long LOOP_MS = 1000L;

    private int loops;
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private boolean animating;
    private int played;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            played++;
            if (played >= loops) {
                animating = false;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
            postDelayed(this, LOOP_MS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        removeCallbacks(loopEnd);
        played = 0;
        animating = true;
        if (callback != null) {
            // This is the only onStep call here; SVGAPlayer reports every frame it draws.
            callback.onStep(0, 0.0);
        }
        if (loops > 0) {
            postDelayed(loopEnd, LOOP_MS);
        }
    }

    /**
     * frame is ignored here; SVGAPlayer first moves to that frame, then plays or pauses.
     */
    public void stepToFrame(int frame, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        } else {
            pauseAnimation();
        }
    }

    private void pauseAnimation() {
        removeCallbacks(loopEnd);
        if (animating && callback != null) {
            callback.onPause();
        }
        animating = false;
    }

    public void stopAnimation() {
        removeCallbacks(loopEnd);
        animating = false;
    }
}
