/*
 * Walks the study tab of MainActivity through a chain of one-time GuideBuilder overlays, each
 * highlighting one stored view. checkShowGuide keeps the target views in static fields and starts
 * the chain once, guarded by isCheckShowGuide. Every show step rechecks the study tab and the
 * step's NewGuideSp flag. When the flag reads true, it records the step with the matching setter
 * and posts a task that builds the overlay, whose dismissal calls the next step; when false, it
 * posts the next step after 500 ms. The chain ends through reset, which clears the flag and the
 * views, or halts when a flagged step finds its view null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.sp.NewGuideSp;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseHeaderView;
import com.cyvaza.xuecheng.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * Views are held in static fields between steps; the lint warning about that is suppressed, and
 * reset is what drops the references.
 */
@SuppressLint("StaticFieldLeak")
public final class StudyGuideHelper {

    /**
     * Shared instance used by the posted tasks and listeners, which pass it to the static run
     * helpers instead of holding a helper of their own.
     */
    public static final StudyGuideHelper INSTANCE = new StudyGuideHelper();

    /**
     * True while a chain is in progress; set just before the first step and cleared only by reset,
     * so checkShowGuide does nothing until then.
     */
    public static boolean isCheckShowGuide = false;

    /**
     * Bound to the main looper, so the 500 ms skip-ahead posts run on the UI thread alongside the
     * view posts.
     */
    public final static Handler myHandler = new Handler(Looper.getMainLooper());

    /**
     * Targets read by each show step when it runs, not when the chain starts; null after reset.
     */
    public static StudyCourseHeaderView studyCourseHeaderView;
    public static View menuIcon;
    public static View wrongBookView;
    public static View otherPracticeView;

    /**
     * Ends the chain: clears the in-progress flag so checkShowGuide can start again, and drops all
     * view references. Tasks already posted keep their own captured view and activity.
     */
    public void reset() {
        isCheckShowGuide = false;

        wrongBookView = null;
        otherPracticeView = null;
        menuIcon = null;
        studyCourseHeaderView = null;
    }

    /**
     * Entry point that records the four targets and starts the chain at the course table icon
     * step, but only when act is a MainActivity on its study tab.
     */
    public void checkShowGuide(Activity act,
                               View menuIcon,
                               View otherPracticeView,
                               View wrongBookView,
                               StudyCourseHeaderView studyCourseHeaderView) {
        // Kotlin null checks: any null argument throws before the in-progress guard is consulted.
        Intrinsics.checkParameterIsNotNull(act, "act");
        Intrinsics.checkParameterIsNotNull(menuIcon, "menuIcon");
        Intrinsics.checkParameterIsNotNull(otherPracticeView, "otherPracticeView");
        Intrinsics.checkParameterIsNotNull(wrongBookView, "wrongBookView");
        Intrinsics.checkParameterIsNotNull(studyCourseHeaderView, "studyCourseHeaderView");


        // A chain already running wins; the new views are ignored rather than swapped in
        // mid-chain.
        if (isCheckShowGuide) {
            return;
        }

        // Views are stored before the tab test, so a call made off the study tab still overwrites
        // them and then, through reset, clears them.
        StudyGuideHelper.studyCourseHeaderView = studyCourseHeaderView;
        StudyGuideHelper.menuIcon = menuIcon;
        StudyGuideHelper.wrongBookView = wrongBookView;
        StudyGuideHelper.otherPracticeView = otherPracticeView;

        boolean realShowGuide = false;
        if (act instanceof MainActivity && ((MainActivity)act).isCurrentTabStudy()) {
            realShowGuide = true;
        }
        // Not a MainActivity, or not on the study tab: everything is cleared and the flag stays
        // false, so a later call can retry.
        if (!realShowGuide) {
            reset();
            return;
        }
        // Set before the first step runs, so calls made while overlays are up return early at the
        // guard.
        isCheckShowGuide = true;

        // The cast holds because realShowGuide is true only after the instanceof test has passed.
        showCourseTableIconGuide((MainActivity)act);
    }

    /**
     * Judges visibility by the top edge only: getLocationOnScreen fills [x, y] and only y is
     * compared. A view at (20, 300) passes, while one at (20, 0) or scrolled above the top at (20,
     * -40) fails. The x value is logged but ignored.
     */
    public boolean isViewInScreen(View view) {
        int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        Logger.log("x=" + screenLocation[0] + ", y=" + screenLocation[1], new Object[0]);
        return screenLocation[1] > 0 ;
    }

    /**
     * Every step rechecks this because steps run later, from dismiss callbacks or delayed posts,
     * by which time the user may have left the tab.
     */
    public boolean checkIsTabStudy(MainActivity act) {
        return (act.isCurrentTabStudy());
    }

    // The guides run one after another: course table icon, course card,
    // other practice, wrong book, then inner other practice.
    public void showCourseTableIconGuide(MainActivity act) {
        Logger.log("showCourseTableIconGuide", new Object[0]);
        // Leaving the study tab at any step ends the whole chain.
        if (!checkIsTabStudy(act)) {
            reset();
            return;
        }

        // True means this guide is still to be shown; false skips straight to the next step.
        if (NewGuideSp.INSTANCE.isGuideStudyCourseTableIcon()) {
            // With the flag true but no menu icon stored, nothing is posted and reset is not
            // called, so the chain stops here with isCheckShowGuide still true.
            if (menuIcon != null) {
                // The setter runs before the overlay is posted, so the step is recorded even if
                // the posted task never runs.
                NewGuideSp.INSTANCE.setGuideStudyCourseTableIcon();
                menuIcon.post(new CourseTableIconGuideTask(menuIcon, act));
            }
        } else {
            // Skipped guide: after 500 ms the course card step runs, as if this overlay had been
            // dismissed.
            myHandler.postDelayed(new DelayedCourseTableIconGuide(act), 500);
        }
    }

    /**
     * Builds and shows the course table icon overlay on the UI thread; when this guide shows, its
     * dismissal is the only path on to the course card step.
     */
    public static final class CourseTableIconGuideTask implements Runnable {
        private final View view;
        private final MainActivity activity;

        public CourseTableIconGuideTask(View view, MainActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public final void run() {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(view);
            guide.setAlpha(150);
            // Corner of 10 dp converted to pixels, unlike the course card, practice and wrong book
            // tasks, which pass a plain 10.
            guide.setHighTargetCorner(DimensionUtils.dp2px(activity, 10));
            guide.setHighTargetPadding(0);
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {}

                @Override
                public void onDismiss() {
                    // Dismissal continues the chain with the course card step.
                    runStudyCourseCardGuide(StudyGuideHelper.INSTANCE, activity);
                }
            });
            guide.addComponent(new CourseTableIconLayout());

            guide.createGuide().show(activity);
        }
    }

    /**
     * Overlay content for the course table icon: the inflated guide layout with no offsets.
     */
    public static final class CourseTableIconLayout implements Component {
        @Override
        public int getAnchor() {
            return 1;
        }

        @Override
        public View getView(LayoutInflater inflater) {
            // A null inflater raises the Kotlin NPE; the throw null after it only tells the
            // compiler that this branch ends.
            if (inflater == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Inflated with a null parent, so the layout root's layout_ attributes are not applied
            // as layout params.
            View view = inflater.inflate(R.layout.guide_study_course_table_icon, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getFitPosition() {
            return 16;
        }
    }

    /**
     * Runs the course card step when the course table icon guide is skipped; posted with the 500
     * ms delay.
     */
    public static final class DelayedCourseTableIconGuide implements Runnable {
        private final MainActivity activity;

        public DelayedCourseTableIconGuide(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            runStudyCourseCardGuide(StudyGuideHelper.INSTANCE, this.activity);
        }
    }


    /**
     * Last step: shows the inner practice overlay at most once. Unlike the other steps, it ends
     * with reset on every path, even when its flag is false, so no delayed post follows.
     */
    public void showInnerOtherPracticeGuide(MainActivity act) {
        if (!checkIsTabStudy(act)) {
            reset();
            return;
        }

        // Looked up from the header when the step runs; a missing header or inner view skips
        // straight to the reset below.
        View innerOtherPracticeView = studyCourseHeaderView == null ? null : studyCourseHeaderView.getInnerOtherPracticeView();
        Logger.log("innerOtherPracticeView: " + innerOtherPracticeView, new Object[0]);
        if (innerOtherPracticeView != null) {
            if (NewGuideSp.INSTANCE.isGuideStudyInnerOtherPractice()) {
                // An inner view at or above the screen top resets without showing anything.
                if (!isViewInScreen(innerOtherPracticeView)) {
                    reset();
                } else {
                    NewGuideSp.INSTANCE.setGuideStudyInnerOtherPractice();
                    innerOtherPracticeView.post(new InnerOtherPracticeGuideTask(innerOtherPracticeView, act));
                }
            }
        }
        // Reached on every path, including after posting. The posted task keeps its captured view,
        // so clearing the static fields does not cancel it, and isCheckShowGuide becomes false
        // again.
        reset();
    }

    /**
     * Shows the inner practice overlay with an 8 dp corner; its listener does nothing on dismiss,
     * so the chain stops here.
     */
    public static final class InnerOtherPracticeGuideTask implements Runnable {
        private final View view;
        private final MainActivity activity;

        public InnerOtherPracticeGuideTask(View view, MainActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public final void run() {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(view);
            guide.setAlpha(150);
            guide.setHighTargetCorner(DimensionUtils.dp2px(activity, 8));
            guide.setHighTargetPadding(0);
            guide.setOnVisibilityChangedListener(new EmptyGuideListener());
            guide.addComponent(new InnerOtherPracticeLayout());
            guide.createGuide().show(activity);
        }
    }

    public static final class InnerOtherPracticeLayout implements Component {
        @Override
        public int getAnchor() {
            return 4;
        }

        @Override
        public View getView(LayoutInflater inflater) {
            if (inflater == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            View view = inflater.inflate(R.layout.guide_study_inner_other_practice, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }
    }


    /**
     * No-op visibility listener used to end the chain.
     */
    public static final class EmptyGuideListener implements GuideBuilder.OnVisibilityChangedListener {
        @Override
        public void onShown() {
        }

        @Override
        public void onDismiss() {
        }
    }

    /**
     * Static bridge into the final step, used by the wrong book step's dismissal and delay.
     */
    public static void runInnerOtherPracticeGuide(StudyGuideHelper guideHelper, MainActivity activity) {
        guideHelper.showInnerOtherPracticeGuide(activity);
    }



    /**
     * Practice step: the same flag, on-screen and delay handling as the course card step, using
     * the stored otherPracticeView; it continues with the wrong book step.
     */
    public void showOtherPracticeGuide(MainActivity act) {
        Logger.log("showOtherPracticeGuide", new Object[0]);
        if (!checkIsTabStudy(act)) {
            reset();
            return;
        }

        if (NewGuideSp.INSTANCE.isGuideStudyPractice()) {
            View view = otherPracticeView;
            if (view != null) {
                // Off screen (top edge at y <= 0): reset ends the chain and no later step runs.
                if (!isViewInScreen(view)) {
                    reset();
                } else {
                    NewGuideSp.INSTANCE.setGuideStudyPractice();
                    view.post(new OtherPracticeGuideTask(view, act));
                }
            }
        } else {
            // Skipped guide: the wrong book step runs after 500 ms.
            myHandler.postDelayed(new DelayedOtherPracticeGuide(act), 500);
        }
    }

    /**
     * Builds the practice overlay with a corner of 10 and padding of 5, both passed unconverted,
     * then moves to the wrong book step on dismissal.
     */
    public static final class OtherPracticeGuideTask implements Runnable {
        private final View view;
        private final MainActivity activity;

        public OtherPracticeGuideTask(View view, MainActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public final void run() {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(view);
            guide.setAlpha(150);
            guide.setHighTargetCorner(10);
            guide.setHighTargetPadding(5);
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {}

                @Override
                public void onDismiss() {
                    runWrongBookGuide(StudyGuideHelper.INSTANCE, activity);
                }
            });
            // Inline component, the only one in this chain with a horizontal offset.
            guide.addComponent(new Component() {
                @Override
                public int getAnchor() {
                    return 2;
                }

                @Override
                public View getView(LayoutInflater inflater) {
                    if (inflater == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    View view = inflater.inflate(R.layout.guide_study_other_practice, null);
                    Intrinsics.checkExpressionValueIsNotNull(view, "view");
                    return view;
                }

                @Override
                public int getXOffset() {
                    // Shifts the overlay content by 10 dp, converted to pixels on each call.
                    return DimensionUtils.dp2px(activity, 10);
                }

                @Override
                public int getYOffset() {
                    return 0;
                }

                @Override
                public int getFitPosition() {
                    return 16;
                }
            });

            guide.createGuide().show(activity);
        }
    }

    /**
     * Runs the wrong book step when the practice guide is skipped.
     */
    public static final class DelayedOtherPracticeGuide implements Runnable {
        private final MainActivity activity;

        public DelayedOtherPracticeGuide(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            runWrongBookGuide(StudyGuideHelper.INSTANCE, this.activity);
        }
    }

    /**
     * Static bridge into the practice step, used by the course card step's dismissal and delay.
     */
    public static void runOtherPracticeGuide(StudyGuideHelper guideHelper, MainActivity activity) {
        guideHelper.showOtherPracticeGuide(activity);
    }



    /**
     * Course card step: highlights the header's current card when its flag is set and the card is
     * on screen, then continues with the practice step.
     */
    public void showStudyCourseCardGuide(MainActivity act) {
        Logger.log("showStudyCourseCardGuide", new Object[0]);
        if (!checkIsTabStudy(act)) {
            reset();
            return;
        }

        if (NewGuideSp.INSTANCE.isGuideStudySlideLeftRight()) {
            // Read from the header at run time; a null header or card with the flag true posts
            // nothing and leaves the chain stopped without reset.
            View currentView = studyCourseHeaderView == null ? null : studyCourseHeaderView.getCurrentView();
            Logger.log("currentView: " + currentView, new Object[0]);
            if (currentView != null) {
                if (!isViewInScreen(currentView)) {
                    reset();
                } else {
                    NewGuideSp.INSTANCE.setGuideStudySlideLeftRight();
                    currentView.post(new StudyCourseCardGuideTask(currentView, act));
                }
            }
        } else {
            myHandler.postDelayed(new DelayedStudyCourseCardGuide(act), 500);
        }
    }

    /**
     * Builds the course card overlay; its dismissal starts the practice step.
     */
    public static final class StudyCourseCardGuideTask implements Runnable {
        private final View view;
        private final MainActivity activity;

        public StudyCourseCardGuideTask(View view, MainActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public final void run() {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(view);
            guide.setAlpha(150);
            guide.setHighTargetCorner(10);
            guide.setHighTargetPadding(5);
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {}

                @Override
                public void onDismiss() {
                    runOtherPracticeGuide(StudyGuideHelper.INSTANCE, activity);
                }
            });
            guide.addComponent(new StudyCourseCardLayout());

            guide.createGuide().show(activity);
        }
    }

    /**
     * Course card overlay content, inflated with no offsets.
     */
    public static final class StudyCourseCardLayout implements Component {
        @Override
        public int getAnchor() {
            return 4;
        }

        @Override
        public View getView(LayoutInflater inflater) {
            if (inflater == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            View view = inflater.inflate(R.layout.guide_study_course_card, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getFitPosition() {
            return 32;
        }
    }

    /**
     * Runs the practice step when the course card guide is skipped.
     */
    public static final class DelayedStudyCourseCardGuide implements Runnable {
        private final MainActivity activity;

        public DelayedStudyCourseCardGuide(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            runOtherPracticeGuide(StudyGuideHelper.INSTANCE, this.activity);
        }
    }

    /**
     * Static bridge into the course card step, used by the first step's dismissal and delay.
     */
    public static void runStudyCourseCardGuide(StudyGuideHelper guideHelper, MainActivity activity) {
        guideHelper.showStudyCourseCardGuide(activity);
    }



    /**
     * Wrong book step: the same flag, on-screen and delay handling as the practice step, using the
     * stored wrongBookView; it leads to the final inner practice step.
     */
    public void showWrongBookGuide(MainActivity act) {
        Logger.log("showWrongBookGuide", new Object[0]);
        if (!checkIsTabStudy(act)) {
            reset();
            return;
        }

        if (NewGuideSp.INSTANCE.isGuideStudyWrongBook()) {
            View view = wrongBookView;
            // Null view with the flag true: nothing is posted and there is no reset.
            if (view != null) {
                if (!isViewInScreen(view)) {
                    reset();
                } else {
                    NewGuideSp.INSTANCE.setGuideStudyWrongBook();
                    view.post(new WrongBookGuideTask(view, act));
                }
            }
        } else {
            // Skipped guide: the final step runs after 500 ms.
            myHandler.postDelayed(new DelayedWrongBookGuide(act), 500);
        }
    }

    /**
     * Builds the wrong book overlay; its dismissal starts the final step.
     */
    public static final class WrongBookGuideTask implements Runnable {
        private final View view;
        private final MainActivity activity;

        public WrongBookGuideTask(View view, MainActivity activity) {
            this.view = view;
            this.activity = activity;
        }

        @Override
        public final void run() {
            GuideBuilder guide = new GuideBuilder();
            guide.setTargetView(view);
            guide.setAlpha(150);
            guide.setHighTargetCorner(10);
            guide.setHighTargetPadding(5);
            guide.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {}

                @Override
                public void onDismiss() {
                    runInnerOtherPracticeGuide(StudyGuideHelper.INSTANCE, activity);
                }
            });
            guide.addComponent(new WrongBookLayout());

            guide.createGuide().show(activity);
        }
    }

    /**
     * Wrong book overlay content, inflated with no offsets.
     */
    public static final class WrongBookLayout implements Component {
        @Override
        public int getAnchor() {
            return 2;
        }

        @Override
        public View getView(LayoutInflater inflater) {
            if (inflater == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            View view = inflater.inflate(R.layout.guide_study_wrong_book, null);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return view;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }

        @Override
        public int getFitPosition() {
            return 48;
        }
    }


    /**
     * Runs the final step when the wrong book guide is skipped.
     */
    public static final class DelayedWrongBookGuide implements Runnable {
        private final MainActivity activity;

        public DelayedWrongBookGuide(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void run() {
            runInnerOtherPracticeGuide(StudyGuideHelper.INSTANCE, this.activity);
        }
    }

    /**
     * Static bridge into the wrong book step, used by the practice step's dismissal and delay.
     */
    public static void runWrongBookGuide(StudyGuideHelper guideHelper, MainActivity activity) {
        guideHelper.showWrongBookGuide(activity);
    }

}
