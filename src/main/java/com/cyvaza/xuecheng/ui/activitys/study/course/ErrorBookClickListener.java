/*
 * Debounces clicks by keeping the last accepted time as a Long in targetView's tag, then starts
 * CourseErrorBookActivity from the given activity.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * Opens the error book (wrong questions) of the user's courses.
 * Clicks on the view closer than delayMillis to the last accepted one are ignored.
 */
public final class ErrorBookClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final PurchasedCourseDetailsActivity activity;

    public ErrorBookClickListener(View targetView, long delayMillis, PurchasedCourseDetailsActivity activity) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public void onClick(View it) {
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // A view that was never clicked has no tag, and 0 makes its first click pass.
            tag = 0L;
        }
        // The gap is measured from the stored time. With delayMillis 1000, a click 999 ms after
        // the last accepted one is logged and ignored.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Long) tag).longValue()) {
            // Only accepted clicks reset the window. Dropped clicks leave the stored time as it
            // was.
            targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            activity.startActivity(new android.content.Intent(activity, CourseErrorBookActivity.class));
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");
        }
    }
}
