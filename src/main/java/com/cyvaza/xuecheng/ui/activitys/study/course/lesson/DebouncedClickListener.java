/*
 * Opens a lesson's live room when its row is clicked, ignoring clicks that come within delayMillis
 * of the last accepted one. The time of the last accepted click is stored as a Long tag on the
 * clicked view, so the throttle state travels with the view rather than with the listener.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * 点击防抖动处理
 */
public final class DebouncedClickListener implements View.OnClickListener {
    public final View clickedView;
    public final long delayMillis;
    public final LessonBo lessonBo;

    @Override
    public final void onClick(View v) {
        Object tag = this.clickedView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // A view with no tag yet counts as last clicked at time 0, so its first click passes.
            tag = 0L;
        }

        // With a 300 ms delay and the last accepted click at 1000, a click at 1200 gives 200 and
        // is dropped, while one at 1300 passes; a tag that is not a Long blocks every click.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            this.clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // The cast requires the clicked view to be a LinearLayout, or it throws
            // ClassCastException.
            LinearLayout it = (LinearLayout) this.clickedView;
            StudyLiveRoomActivity.Companion liveRoomStarter = StudyLiveRoomActivity.Companion;
            Intrinsics.checkExpressionValueIsNotNull(it, "it");
            Context context = it.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "it.context");
            liveRoomStarter.start(context, this.lessonBo.getProductLesson().getLessonId());
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");
        }
    }

    public DebouncedClickListener(View view, long delayMillis, MyCourseLessonDetailAdapter adapter, LessonBo lessonBo, BaseViewHolder holder) {
        this.clickedView = view;
        this.delayMillis = delayMillis;
        this.lessonBo = lessonBo;
    }
}
