/*
 * Debounced click handler for a whole course card: a click counts only when clickIntervalMillis
 * have passed since the last accepted one, kept as a timestamp in the clicked view's tag, and an
 * accepted click opens StudyLiveRoomActivity for the card's lesson if that lesson's status is 2.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.LessonBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;

public final class CardLiveRoomClickListener implements View.OnClickListener {

    public final View clickedView;
    public final long clickIntervalMillis;
    public final StudyCourseCardView cardView;
    public final Context context;

    public CardLiveRoomClickListener(View clickedView, long clickIntervalMillis, StudyCourseCardView cardView, Context context) {
        this.clickedView = clickedView;
        this.clickIntervalMillis = clickIntervalMillis;
        this.cardView = cardView;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // The time is kept on clickedView rather than the view passed in; a missing tag counts as
        // time 0, which lets the first click through.
        Object tag = clickedView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // ignore clicks that come sooner than the interval after the last accepted one
        if (tag instanceof Long && (clickIntervalMillis <= System.currentTimeMillis() - ((Long) tag))) {
            clickedView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());

            StudyCourseCardView courseCardView = (StudyCourseCardView) clickedView;
            // The lesson is read at click time, so it follows the latest setLesson; before any
            // bind it is null and the click does nothing.
            LessonBo lesson = cardView.lessonBo;
            if (lesson != null && lesson.getStatus() == 2) {
                StudyLiveRoomActivity.Companion.start(context, lesson.getProductLesson().getLessonId());
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + clickIntervalMillis + " 毫秒");
        }
    }
}
