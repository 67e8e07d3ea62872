/*
 * Debounced click handler for a lesson's section row that routes by the lesson's status: 1 or 2
 * opens StudyLiveRoomActivity with the lesson id, and any other value opens
 * PurchasedCourseDetailsActivity for the lesson's product. Clicks within clickIntervalMillis of
 * the last accepted one, kept as a timestamp in the view's tag, are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

public final class SectionItemClickListener implements View.OnClickListener {

    public final View clickedView;
    public final long clickIntervalMillis;
    public final LessonBo lesson;

    public SectionItemClickListener(View clickedView, long clickIntervalMillis, LessonBo lesson) {
        this.clickedView = clickedView;
        this.clickIntervalMillis = clickIntervalMillis;
        this.lesson = lesson;
    }

    @Override
    public final void onClick(View view) {
        // A missing tag counts as time 0, so the first click always passes.
        Object tag = clickedView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // ignore clicks that come sooner than the interval after the last accepted one
        if (tag instanceof Long && (clickIntervalMillis <= System.currentTimeMillis() - ((Long) tag))) {
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());

            ConstraintLayout sectionItemView = (ConstraintLayout) clickedView;
            if (lesson.getStatus() == 2 || lesson.getStatus() == 1) {
                StudyLiveRoomActivity.Companion companion = StudyLiveRoomActivity.Companion;
                Context contextTmp = sectionItemView.getContext();
                companion.start(contextTmp, lesson.getProductLesson().getLessonId());
            } else if (lesson.getStatus() == 3) {
                // Status 3 passes 0 as the third argument, while every other non-live status
                // passes 1; both pass false last.
                PurchasedCourseDetailsActivity.Launcher companion = PurchasedCourseDetailsActivity.launcher;
                Context contextTmp = sectionItemView.getContext();
                // original takes its default, false
                companion.launchWithOptions(contextTmp,
                        Long.valueOf(lesson.getProductId()), 0, false);
            } else {
                PurchasedCourseDetailsActivity.Launcher companion = PurchasedCourseDetailsActivity.launcher;
                Context contextTmp = sectionItemView.getContext();
                // original takes its default, false
                companion.launchWithOptions(contextTmp,
                        Long.valueOf(lesson.getProductId()), 1, false);
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickIntervalMillis + " 毫秒");
        }
    }
}
