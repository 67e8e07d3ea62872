/*
 * A debouncing click listener. The time of the last accepted click is kept in targetView's tag
 * under view_quick_click_tag, and a click goes through only once enough time has passed. An
 * accepted click opens ChatActivity for the activity's course.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity;

/**
 * Opens the group chat of the bought course (chat type 2, the course's IM group), as the
 * apply icon does on the course rows.
 * Clicks on the view closer than delayMillis to the last accepted one are ignored.
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PurchasedCourseDetailsActivity activity;

    public ApplyClickListener(View targetView, long delayMillis, PurchasedCourseDetailsActivity activity) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        // With no tag yet the last time counts as 0, so the first click passes.
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // Example: with delayMillis 500 and the last accepted click at 10,000 ms, a click at
        // 10,300 ms gives 300 < 500 and is dropped, while one at 10,500 passes. A tag of another
        // type always drops the click.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Long) tag).longValue()) {
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            // When courseInfo is null, the group passed on is null.
            ChatActivity.Companion.launchChat(activity, 2, activity.courseInfo != null ? activity.courseInfo.getImGroup() : null, null);
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");
        }
    }
}
