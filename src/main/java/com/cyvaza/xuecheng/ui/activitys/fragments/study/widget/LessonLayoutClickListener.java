/*
 * Debounced click handler for a card's go-to-class button: a click goes through only when
 * clickIntervalMillis have passed since the last accepted one, kept as a timestamp in the view's
 * tag, and it then opens StudyLiveRoomActivity for the lesson id this listener was built with.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

public final class LessonLayoutClickListener implements View.OnClickListener {
    public final View clickedView;
    public final long clickIntervalMillis;
    /**
     * Fixed at construction; the card builds a fresh listener on each bind to point it at the new
     * lesson.
     */
    public final LessonBo lesson;

    public LessonLayoutClickListener(View clickedView, long clickIntervalMillis, LessonBo lesson) {
        this.clickedView = clickedView;
        this.clickIntervalMillis = clickIntervalMillis;
        this.lesson = lesson;
    }

    @Override
    public final void onClick(View view) {
        Object tag = clickedView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // ignore clicks that come sooner than the interval after the last accepted one
        if (tag instanceof Long && (clickIntervalMillis <= System.currentTimeMillis() - ((Long) tag))) {
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());

            // No status is checked here; the card only shows this button for statuses 1 and 2.
            LinearLayout layoutGotoClass = (LinearLayout) clickedView;
            StudyLiveRoomActivity.Companion companion = StudyLiveRoomActivity.Companion;
            Context context = layoutGotoClass.getContext();
            companion.start(context, lesson.getProductLesson().getLessonId());
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickIntervalMillis + " 毫秒");
        }
    }
}
