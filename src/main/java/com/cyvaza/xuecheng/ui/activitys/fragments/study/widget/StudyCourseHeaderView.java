package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity;
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import unnamed.AdapterFactory;
import unnamed.TabStudyFragment;
import unnamed.ViewExtKt;

/**
 * Head of the study tab: the user's recent lessons as a horizontal row of cards; with no lesson
 * the row is hidden.
 */
public final class StudyCourseHeaderView extends LinearLayout {
    private final List<LessonBo> lessons = new ArrayList<>();
    private final RecyclerView lessonRecyclerView;
    private SimpleAdapter<LessonBo> adapter;
    private TabStudyFragment fragment;

    public StudyCourseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.view_study_course_header, this);
        lessonRecyclerView = findViewById(R.id.lessonRecyclerView);
        lessonRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = AdapterFactory.setup(lessonRecyclerView, R.layout.item_study_header_lesson, lessons, it -> {
            it.onConvert((holder, lesson) -> {
                holder.setText(R.id.courseNameTv, lesson.getName());
                holder.setText(R.id.lessonTitleTv, lesson.getTitle());
                holder.setText(R.id.lessonDateTv, lesson.getTeachingStartEndDateText());
                TextView report = holder.getView(R.id.classReportTv);
                String reportUrl = lesson.getClassRoomReportUrl();
                if (lesson.hasClassroomReport() && reportUrl != null && reportUrl.length() > 0) {
                    ViewExtKt.visible(report);
                    // Report type 1 is the classroom report; the fragment marks it read and opens it.
                    report.setOnClickListener(v -> {
                        if (fragment != null) fragment.reportReadStatus(1, lesson.getProductLesson().getLessonId(), reportUrl);
                    });
                } else {
                    ViewExtKt.gone(report);
                }
                holder.itemView.setOnClickListener(v -> openLesson(lesson));
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Opens a lesson the way the course schedule does: live (1) or about to start (2) enters the
     * room, not started (0) opens its preview, finished (3) its playback once that is ready.
     */
    private void openLesson(LessonBo lesson) {
        long lessonId = lesson.getProductLesson().getLessonId();
        if (lesson.getStatus() == 1 || lesson.getStatus() == 2) {
            StudyLiveRoomActivity.start(getContext(), lessonId);
        } else if (lesson.getStatus() == 0 && fragment != null && fragment.getActivity() != null) {
            LessonProgressActivity.Companion.startFromActivity(fragment.getActivity(), lesson.getPreviewUrl());
        } else if (lesson.getStatus() == 3 && lesson.getPlaybackStatus() == 1) {
            LessonPlayBackActivity.start(getContext(), lessonId);
        }
    }

    /** Shows the recent lessons of course; the row is hidden when there are none. */
    public void setData(UserCourseLessonBo course, TabStudyFragment fragment) {
        this.fragment = fragment;
        List<LessonBo> list = course.getList();
        lessons.clear();
        if (list != null) lessons.addAll(list);
        adapter.notifyDataSetChanged();
        if (lessons.isEmpty()) {
            ViewExtKt.gone(lessonRecyclerView);
        } else {
            ViewExtKt.visible(lessonRecyclerView);
        }
    }

    /** The lesson card first visible in the row, or null when none is laid out (used by the study guide). */
    public View getCurrentView() {
        LinearLayoutManager lm = (LinearLayoutManager) lessonRecyclerView.getLayoutManager();
        int position = lm == null ? RecyclerView.NO_POSITION : lm.findFirstVisibleItemPosition();
        return position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
    }

    /** The header's cards carry no practice list, so the guide's inner other practice step finds no view. */
    public View getInnerOtherPracticeView() {
        return null;
    }
}
