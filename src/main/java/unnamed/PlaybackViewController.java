package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Metadata;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cyvaza.xuecheng.data.bo.study.VideoItemBo;
import com.cyvaza.xuecheng.data.bo.study.VideoLayoutBo;

/**
 * 播放界面 ViewController 包含定时器，动画帮助类等
 */
@Metadata(d1 = {"\u0000Q\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\t\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005*\u0001\u000f\u0018\u0000 '2\u00020\u0001:\u0003&'(B\u0005¢\u0006\u0002\u0010\u0002J\u000e\u0010\u001e\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0013J\u000e\u0010!\u001a\u00020\u001f2\u0006\u0010 \u001a\u00020\u0013J\u000e\u0010\"\u001a\u00020\u001f2\u0006\u0010#\u001a\u00020$J\u0006\u0010%\u001a\u00020\u001fR\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\t\u0010\u000b\"\u0004\b\f\u0010\rR\u0010\u0010\u000e\u001a\u00020\u000fX\u0082\u0004¢\u0006\u0004\n\u0002\u0010\u0010R\u0014\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0082\u0004¢\u0006\u0002\n\u0000R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082\u000e¢\u0006\u0002\n\u0000R\u001c\u0010\u0016\u001a\u0004\u0018\u00010\u0017X\u0086\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u000e\u0010\u001c\u001a\u00020\u001dX\u0082\u0004¢\u0006\u0002\n\u0000¨\u0006)"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/playback/ViewController;", "", "()V", "handler", "Landroid/os/Handler;", "getHandler", "()Landroid/os/Handler;", "setHandler", "(Landroid/os/Handler;)V", "isTitleLayoutShow", "", "()Z", "setTitleLayoutShow", "(Z)V", "mAnimationListener", "com/cyvaza/xuecheng/ui/activitys/study/playback/ViewController$mAnimationListener$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/playback/ViewController$mAnimationListener$1;", "mOnProgressUpdateListeners", "Landroidx/collection/ArraySet;", "Lcom/cyvaza/xuecheng/ui/activitys/study/playback/ViewController$OnProgressUpdateListener;", "mPositionSTag", "", "player", "Lcom/google/android/exoplayer2/Player;", "getPlayer", "()Lcom/google/android/exoplayer2/Player;", "setPlayer", "(Lcom/google/android/exoplayer2/Player;)V", "updateProgressAction", "Ljava/lang/Runnable;", "addProgressUpdateListener", "", "listener", "removeProgressUpdateListener", "showExitTipsDialog", "context", "Landroid/app/Activity;", "updateProgress", "AnimationListener", "Companion", "OnProgressUpdateListener", "app_release"}, mv = {1, 1, 15})
public final class PlaybackViewController {

    public Handler handler;
    public Player player;
    public final ArraySet<OnProgressUpdateListener> progressUpdateListeners = new ArraySet<PlaybackViewController.OnProgressUpdateListener>(4);
    public long lastPositionSecond = -1L;
    public boolean isTitleLayoutShow = true;
    public final Runnable updateProgressAction = new Runnable() {
        @Override
        public final void run() {
            PlaybackViewController.this.updateProgress();
        }
    };

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    public PlaybackViewController() {
        new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setTitleLayoutShow(!isTitleLayoutShow());
            }
        };
    }

    public final void showExitTipsDialog(Activity context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        ConfirmDialog dialog = new ConfirmDialog(context, null, 2, null);
        ConfirmDialog.messageWithDefaults(dialog, null, "\u786e\u8ba4\u9000\u51fa\uff1f", 1, null);
        ConfirmDialog.positiveButtonWithDefaults(dialog, null, "\u9000\u51fa", new FinishActivityHandler(context), 1, null);
        ConfirmDialog.negativeButtonWithDefaults(dialog, null, "\u7559\u4e0b", null, 5, null);
        dialog.show();
    }

    public final boolean isTitleLayoutShow() {
        return this.isTitleLayoutShow;
    }

    public final void updateProgress() {
        Handler localHandler = this.handler;
        if (localHandler != null) {
            Player player = this.player;
            long currentPosition = player != null ? player.j() : 0;
            long elapsedSecond = currentPosition / 1000;
            boolean isPlaying = player != null ? player.isPlaying() : false;
            boolean reset = this.lastPositionSecond == elapsedSecond;
            for (OnProgressUpdateListener listener : progressUpdateListeners) {
                listener.onProgressUpdate(currentPosition, isPlaying, reset);
            }
            lastPositionSecond = elapsedSecond;

            // 继续下次定时
            localHandler.removeCallbacks(updateProgressAction);
            final int playbackState = player != null ? player.getPlaybackState() : Player.STATE_IDLE;
            long delayMs;
            if (player != null && player.isPlaying()) {
                // The delay scales with the playing speed
                float playbackSpeed = player.a().a;
                delayMs = playbackSpeed > 0 ? (long) (1000 / playbackSpeed) : 1000;
            } else if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                return;
            } else {
                delayMs = 1000;
            }
            localHandler.postDelayed(updateProgressAction, delayMs);
        }
    }

    public final void addProgressUpdateListener(OnProgressUpdateListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        progressUpdateListeners.add(listener);
    }

    public final void removeProgressUpdateListener(OnProgressUpdateListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        progressUpdateListeners.remove(listener);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void setPlayer(Player player) {
        this.player = player;
    }
    public final void setTitleLayoutShow(boolean isTitleLayoutShow) {
        this.isTitleLayoutShow = isTitleLayoutShow;
    }

    public abstract static class AnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    public interface OnProgressUpdateListener {
        void onProgressUpdate(long currentPosition, boolean isPlaying, boolean isSameSecond);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TranslateAnimation createHorizontalTranslation(float fromX, float toX) {
            TranslateAnimation remove_top_animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, fromX,
                    Animation.RELATIVE_TO_SELF, toX,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            remove_top_animation.setDuration(300);
            return remove_top_animation;
        }

        public final TranslateAnimation createSlideOutUpAnimation() {
            createVerticalTranslation(0.0f, 1.0f);
            return createVerticalTranslation(0.0f, -1.0f);
        }

        public final TranslateAnimation createSlideDownAnimation() {
           return createVerticalTranslation(0.0f, 1.0f);
        }

        public final TranslateAnimation createSlideInFromRightAnimation() {
            return createHorizontalTranslation(1.0f, 0.0f);
        }

        public final TranslateAnimation createSlideInFromTopAnimation() {
            return createVerticalTranslation(-1.0f, 0.0f);
        }

        public final TranslateAnimation createSlideInFromBottomAnimation() {
            return createVerticalTranslation(1.0f, 0.0f);
        }

        /**
         * 向右滑出去 隐藏
         * @return TranslateAnimation
         */
        public final TranslateAnimation createSlideRightAnimation() {
            return createHorizontalTranslation(0.0f, 1.0f);
        }

        public final TranslateAnimation createVerticalTranslation(float fromY, float toY) {
            TranslateAnimation remove_top_animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, fromY,
                    Animation.RELATIVE_TO_SELF, toY
            );
            remove_top_animation.setDuration(300);
            return remove_top_animation;
        }

        public final GlViewPort calculateVideoRect(int currentWidth, int currentHeight, int viewHeight,
                VideoItemBo item) {
            int rangeX = 0;
            int rangeY;
            int rangeH;
            if (item != null) {
                rangeX = item.getX();
                rangeY = item.getY();
                rangeH = item.getH();
            } else {
                rangeH = viewHeight;
                rangeY = 0;
            }
            // Scale the layout so that the item's height fills the view height
            float max = viewHeight;
            float scale = max / rangeH;
            int sh = (int) (currentHeight * scale);
            return new GlViewPort(-(int) (rangeX * scale), (int) (rangeY * scale + max) - sh,
                    (int) (currentWidth * scale), sh);
        }

        public final GlViewPort calculateVideoRectForLayout(VideoLayoutBo info,
                View videoView, VideoItemBo item) {
            Intrinsics.checkParameterIsNotNull(info, "info");
            Intrinsics.checkParameterIsNotNull(videoView, "videoView");
            Intrinsics.checkParameterIsNotNull(item, "item");
            int currentWidth = info.getW();
            int currentHeight = info.getH();
            int rangeX = item.getX();
            int rangeY = item.getY();
            int rangeH = item.getH();

            float max = videoView.getHeight();
            float scale = max / rangeH;
            int sh = (int) (currentHeight * scale);
            return new GlViewPort(-(int) (rangeX * scale), (int) (rangeY * scale + max) - sh,
                    (int) (currentWidth * scale), sh);
        }
    }
}
