/*
 * A course-list entry for a lesson's recorded playback. Its labels, colors and arrow depend on the
 * lesson detail's playback status, where 1 counts as generated and playable. handleClick applies
 * three gates in order: lesson unavailable, playback status 0, then the QR-code dialog. It passes
 * the click to the superclass only when none of them applies. openPlayback opens the playback
 * screen for the lesson id from an activity, or from a fragment when no activity is given.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;

public final class PlaybackLessonItem extends CourseItem {
    public PlaybackLessonItem(LessonBo lesson) {
        super(lesson);
        Intrinsics.checkParameterIsNotNull(lesson, "lesson");
    }

    @Override
    public boolean handleClick(Function0<Unit> function0) {
        // An unavailable lesson shows its tip as a toast when the tip is non-empty, and returns
        // false whether or not a toast was shown.
        if (!isAvailable()) {
            String tip = getUnavailableTip();
            if (!TextUtils.isEmpty(tip)) {
                App app = AppContextHolder.getApp();
                if (tip != null) {
                    ToastUtils.showToast(app, tip);
                }
                return false;
            }
            return false;
        } else if (getLessonDetail().getPlaybackStatus() == 0) {
            Context context = AppContextHolder.getAppContext();
            String string = AppContextHolder.getAppContext().getString(R.string.playback_no_complete_tip);
            Intrinsics.checkExpressionValueIsNotNull(string, "appContext.getString(R.s…playback_no_complete_tip)");
            ToastUtils.showToast(context, string);
            return false;
        } else if (shouldShowQrCodeDialog()) {
            // The dialog needs the current activity; if the stack has none, nothing is shown, but
            // false is still returned.
            Activity activity = ActivityStack.instance.getCurrentActivity();
            if (activity != null) {
                new QrCodeDialog(activity).setDataAndShow();
                return false;
            }
            return false;
        } else {
            // Only this branch hands the callback on to the superclass.
            return super.handleClick(function0);
        }
    }

    @Override
    public void openPlayback(Activity activity, Fragment fragment) {
        // mask 4 leaves the third argument to its default value
        if (activity != null) {
            // The activity takes precedence when both are given; when both are null, nothing is
            // started.
            LessonPlayBackActivity.Companion.start(LessonPlayBackActivity.companion, activity,
                    getLesson().getProductLesson().getLessonId(), false, 4, null);
        } else if (fragment != null) {
            LessonPlayBackActivity.Companion.startFromFragment(LessonPlayBackActivity.companion, fragment,
                    getLesson().getProductLesson().getLessonId(), false, 4, null);
        }
    }

    @Override
    public boolean isPlayable() {
        return getLessonDetail().getPlaybackStatus() == 1;
    }

    @Override
    public String getStatusText() {
        // Only status 1 gets the first label; every other status, 0 included, gets the second.
        return getLessonDetail().getPlaybackStatus() == 1 ? "已生成" : "待生成";
    }

    @Override
    public int getTextColor() {
        // The main color appears only for an available lesson with status 1; every other case uses
        // steel blue.
        if (isAvailable()) {
            return getLessonDetail().getPlaybackStatus() == 1 ? ThemeColors2.getMainColor() : ThemeColors2.getSteelBlueColor();
        }
        return ThemeColors2.getSteelBlueColor();
    }

    @Override
    public int getDisabledTextColor() {
        // For an available lesson with status 1 this returns the main color, not gray.
        if (!isAvailable()) {
            return ThemeColors2.getGrayColor();
        }
        return getLessonDetail().getPlaybackStatus() == 1 ? ThemeColors2.getMainColor() : ThemeColors2.getGrayColor();
    }

    @Override
    public int getIconRes() {
        // The icon depends only on availability, not on the playback status.
        return isAvailable() ? R.drawable.courselist_endlist_icon3_lp : R.drawable.courselist_endlist_icon3_nc;
    }

    @Override
    public int getArrowRes() {
        if (isAvailable()) {
            // The green arrow needs both availability and status 1.
            return getLessonDetail().getPlaybackStatus() == 1 ? R.drawable.arrow_green : R.drawable.arrow_gray;
        }
        return R.drawable.arrow_gray;
    }

    @Override
    public String getTitle() {
        return "课程回放";
    }

    @Override
    public String getUrl() {
        return getLessonDetail().getPlaybackUrl();
    }

    @Override
    public int getPlaybackStatus2() {
        // Hands the lesson detail's raw status to callers, without mapping it to a label or color.
        return getLessonDetail().getPlaybackStatus();
    }
}
