/*
 * Both methods call ViewController's companion on every use, so SLIDE holds no animation of its
 * own and is the only preset.
 */
package unnamed;

import android.view.animation.Animation;

import com.cyvaza.xuecheng.ui.activitys.study.playback.ViewController;

/** The show and hide animations of the playback views: SLIDE comes in from the right and leaves to it. */
public enum AnimationPresets {
    SLIDE;

    public Animation enterAnimation() {
        return ViewController.Companion.showFromRightAnimation();
    }

    public Animation exitAnimation() {
        return ViewController.Companion.hideToRightAnimation();
    }
}
