/*
 * Debounces taps on the go-to-class layout and opens the live room for the bound lesson. It keeps
 * the lesson given at construction, and the adapter creates a fresh listener on each row binding,
 * so the listener always carries that row's current lesson. The timing check works like the buy
 * listener's, using the quick-click tag on the stored view.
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

public final class GotoLiveClickListener implements View.OnClickListener {

    public final LessonBo lesson;

    public final View view;
    public final long clickInterval;

    public GotoLiveClickListener(View view, long cInterval, MyCourseLessonDetailAdapterV2 adapter, BaseViewHolder holder, LessonBo item) {
        this.view = view;
        this.clickInterval = cInterval;

        lesson = item;
    }

    @Override
    public final void onClick(View view) {
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        // A view that was never tapped has no tag, so treating it as time 0 lets the first tap
        // through.
        if (tag == null) {
            tag = 0L;
        }

        if (tag instanceof Long && this.clickInterval <= System.currentTimeMillis() - (Long) tag) {
            this.view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            LinearLayout it = (LinearLayout) this.view;
            StudyLiveRoomActivity.Companion liveRoomCompanion = StudyLiveRoomActivity.Companion;
            Context context = it.getContext();
            liveRoomCompanion.start(context, lesson.getProductLesson().getLessonId());
        } else {
            Log.d("View.onClick", "事件未触发：" + "点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.clickInterval + " 毫秒");
        }
    }
}
