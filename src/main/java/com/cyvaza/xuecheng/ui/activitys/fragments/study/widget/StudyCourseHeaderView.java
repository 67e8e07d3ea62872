/*
 * Builds the study tab's header from view_study_course_header: a card list with its
 * CircleIndicator2, and an empty view. The click handlers forward to the TabStudyFragment that
 * setData stores, so report and step taps are ignored until setData has run. Report taps go to the
 * fragment. Step taps start LessonPlayBackActivity or LessonProgressActivity. getCurrentView and
 * getInnerOtherPracticeView pass views of the card list through.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgress;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import me.relex.circleindicator.CircleIndicator2;
import unnamed.TabStudyFragment;
import unnamed.ViewExtKt;

/**
 * Head of the study tab: the user's recent lessons as a looping row of course cards
 * (StudyCourseListCardView) with its indicator; with no lesson the today-empty view shows what to do
 * next (reserve, review, preview, or today's exercises).
 */
public final class StudyCourseHeaderView extends LinearLayout {
    private final StudyCourseListCardView cardListView;
    private final CircleIndicator2 indicator;
    private final StudyTodayCourseEmptyView emptyView;
    /**
     * Null until setData and replaced on every call.
     */
    private TabStudyFragment fragment;

    public StudyCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_study_course_header, this);
        cardListView = findViewById(R.id.logo);
        indicator = findViewById(R.id.circleIndicator);
        emptyView = findViewById(R.id.emptyView);
        // A new report is marked read by the fragment, which then opens it.
        cardListView.setOnNewStatusReportClick((type, url, lessonId) -> {
            if (fragment != null) fragment.reportReadStatus(type, lessonId, url);
            // The listener is a Kotlin function type, so the Java lambda has to return Unit.
            return Unit.INSTANCE;
        });
        // The study steps of a card: the fourth (playback) opens the replay, the others their page.
        cardListView.setOnStudyProgressClickListener((adapter, view, position) -> {
            Object item = adapter.getItem(position);
            // Skips taps on items that are not LessonProgress, and taps while no fragment or no
            // activity is known.
            if (!(item instanceof LessonProgress) || fragment == null || fragment.getActivity() == null) return;
            LessonProgress progress = (LessonProgress) item;
            if (!progress.isClickable()) return;
            if (position == 3) {
                // Position 3 is the fourth step; its lesson id comes from the progress's lesson
                // info.
                LessonPlayBackActivity.start(getContext(), progress.getLessonInfo().getProductLesson().getLessonId());
            } else {
                LessonProgressActivity.Companion.startFromActivity(fragment.getActivity(), progress.getUrl());
            }
        });
    }

    /** Shows the recent lessons of course as cards, or the empty view when there are none. */
    public void setData(UserCourseLessonBo course, TabStudyFragment fragment) {
        this.fragment = fragment;
        // Copied into a fresh list, so a null course list becomes an empty one before it reaches
        // the card list.
        List<LessonBo> lessons = new ArrayList<>();
        if (course.getList() != null) lessons.addAll(course.getList());
        cardListView.setLessonList(lessons, indicator);
        // The empty view gets the course either way, with a flag that says whether there are no
        // lessons.
        emptyView.setLesson(course, lessons.isEmpty());
        if (lessons.isEmpty()) {
            ViewExtKt.gone(cardListView);
            ViewExtKt.visible(emptyView);
        } else {
            ViewExtKt.visible(cardListView);
            ViewExtKt.gone(emptyView);
        }
    }

    /** The course card now shown (used by the study guide), or null. */
    public View getCurrentView() {
        return cardListView.getCurrentView();
    }

    /** The practice step of the card now shown (used by the study guide), or null. */
    public View getInnerOtherPracticeView() {
        return cardListView.getInnerOtherPracticeView();
    }
}
