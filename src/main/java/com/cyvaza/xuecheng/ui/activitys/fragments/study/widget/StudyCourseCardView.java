/*
 * Card showing one lesson on the study page, inflated from study_course_card_view and held to a
 * fixed width derived from the screen. setLesson fills the texts, status label, teacher heads and
 * report layout, and chooses between a go-to-class button with a playing voice animation for
 * statuses 1 and 2 and a study progress list for the rest. Child views are looked up through
 * findCachedView, and clicks on the card, the button and the section row each pass through a 300
 * ms debounced listener.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapter;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.StudyProgressAdapter;
import com.cyvaza.xuecheng.ui.widget.CourseLessonReportLayoutV2;
import com.cyvaza.xuecheng.ui.widget.InterceptRecyclerView;

import java.util.HashMap;
import java.util.List;

import unnamed.ViewUtils;
import unnamed.ViewIds;

public final class StudyCourseCardView extends FrameLayout {

    /**
     * Fixed in the constructor; onMeasure forces it as an exact width.
     */
    public final int viewWidth;

    /**
     * Set by setLesson and read by CardLiveRoomClickListener when the card is clicked.
     */
    public LessonBo lessonBo;

    public StudyCourseCardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        inflate(context, R.layout.study_course_card_view, this);

        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // Uses the shorter screen side so the width is the same in either orientation.
        int shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);

        // card width: shorter screen side minus 49dp
        viewWidth = (int) (shortSide - displayMetrics.density * 49);

        // The card passes itself as both the debounced view and the holder of the lesson.
        setOnClickListener(new CardLiveRoomClickListener(this, 300, this, context));
    }

    /**
     * Rebinds every child for a new lesson and may run many times on one card;
     * studyCourseListCardView must not be null, since its listeners are read on every call.
     */
    public void setLesson(LessonBo item, StudyCourseListCardView studyCourseListCardView) {
        this.lessonBo = item;

        RecyclerView rvStudyProgress = (RecyclerView) findCachedView(ViewIds.rvStudyProgress);
        TextView tvGradeSubject = (TextView) findCachedView(ViewIds.tvGradeSubject);
        ViewUtils.gone(tvGradeSubject);
        // Status 3 gets the blue label, 2 the red one and any other value the orange one.
        if (item.getStatus() == 3) {
            ((ImageView) findCachedView(ViewIds.courseStatusLabel)).setImageResource(R.drawable.learn_course_label_bule);
        } else if (item.getStatus() == 1 || item.getStatus() != 2) {
            ((ImageView) findCachedView(ViewIds.courseStatusLabel)).setImageResource(R.drawable.learn_course_label_orange);
        } else {
            ((ImageView) findCachedView(ViewIds.courseStatusLabel)).setImageResource(R.drawable.learn_course_label_red);
        }

        if (item.getStatus() == 2 || item.getStatus() == 1) {
            /*进入课堂*/
            LinearLayout layoutGotoClass = (LinearLayout) findCachedView(ViewIds.layoutGotoClass);
            ViewUtils.visible(layoutGotoClass);
            TextView tvGotoClass = (TextView) findCachedView(ViewIds.tvGotoClass);
            tvGotoClass.setText(item.getLessonStatusText());

            // A new listener is built on each bind so it carries the lesson just set.
            layoutGotoClass.setOnClickListener(new LessonLayoutClickListener(layoutGotoClass, 300, item));

            LottieAnimationView classLiveVoiceAnimView = (LottieAnimationView) findCachedView(ViewIds.classLiveVoiceAnimView);
            ViewUtils.visible(classLiveVoiceAnimView);
            ((LottieAnimationView) findCachedView(ViewIds.classLiveVoiceAnimView)).playAnimation();
            ViewUtils.gone(rvStudyProgress);
        } else {
            /*进入课堂*/
            LinearLayout layoutGotoClass = (LinearLayout) findCachedView(ViewIds.layoutGotoClass);
            ViewUtils.gone(layoutGotoClass);
            ((LottieAnimationView) findCachedView(ViewIds.classLiveVoiceAnimView)).pauseAnimation();
            LottieAnimationView classLiveVoiceAnimView = (LottieAnimationView) findCachedView(ViewIds.classLiveVoiceAnimView);
            ViewUtils.invisible(classLiveVoiceAnimView);
            /*学习进度*/
            ViewUtils.visible(rvStudyProgress);
            // An adapter already bound by an earlier call is reused with the new lesson; a new one
            // is created only on first use.
            RecyclerView.Adapter progressAdapter = rvStudyProgress.getAdapter();
            StudyProgressAdapter studyProgressAdapter;
            if (progressAdapter instanceof StudyProgressAdapter) {
                studyProgressAdapter = (StudyProgressAdapter) progressAdapter;
                studyProgressAdapter.setCourse(item);
            } else {
                studyProgressAdapter = new StudyProgressAdapter(item);
                studyProgressAdapter.bindToRecyclerView(rvStudyProgress);
            }
            studyProgressAdapter.setOnItemClickListener(studyCourseListCardView.getOnStudyProgressClickListener());
        }

        // The name is still set even though this view was hidden above.
        tvGradeSubject.setText(item.getName());
        TextView tvTime = (TextView) findCachedView(ViewIds.tvTime);
        tvTime.setText(item.getLessonTime());
        TextView tvTitle = (TextView) findCachedView(ViewIds.tvTitle);
        tvTitle.setText(item.getTitle());
        TextView tvContent = (TextView) findCachedView(ViewIds.tvContent);
        tvContent.setText(item.getLessonTitle());
        List<TeacherInfoBo> teachers = item.getTeachers();
        RecyclerView rvHeads = (InterceptRecyclerView) findCachedView(ViewIds.rvHeads);
        RecyclerView.Adapter adapter = rvHeads.getAdapter();
        // The teacher list follows the same reuse-or-create rule as the progress list.
        if (adapter instanceof TeacherHeadImageHorizontalAdapter) {
            ((TeacherHeadImageHorizontalAdapter) adapter).setNewData(teachers);
        } else {
            new TeacherHeadImageHorizontalAdapter(teachers).bindToRecyclerView(rvHeads);
        }

        ((CourseLessonReportLayoutV2) findCachedView(ViewIds.courseLessonReportLayout)).setOnNewStatusReportClick(studyCourseListCardView.getOnNewStatusReportClick());
        ((CourseLessonReportLayoutV2) findCachedView(ViewIds.courseLessonReportLayout))
                .setData(item, item.getReports());

        ConstraintLayout sectionItemView = (ConstraintLayout) findCachedView(ViewIds.sectionItemView);

        // This row listener also carries the lesson and routes its click by status.
        sectionItemView.setOnClickListener(new SectionItemClickListener(sectionItemView, 300, item));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always viewWidth whatever the parent offers; height is measured as the parent
        // asks.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }
    /**
     * Raw map from view id to view, created on first lookup and never cleared.
     */
    public HashMap viewCache;

    // looks a child view up once and remembers it by id
    public View findCachedView(int ids) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(ids);
        // A null result is stored too, but since get returns null either way, the lookup simply
        // runs again next time.
        if (view == null) {
            view = findViewById(ids);
            viewCache.put(ids, view);
        }
        return view;
    }
}
