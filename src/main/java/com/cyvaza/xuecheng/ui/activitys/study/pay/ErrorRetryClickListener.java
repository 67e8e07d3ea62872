/*
 * Handles taps on the error view by reloading the order details, with throttling. A view tag under
 * view_quick_click_tag holds the time of the last accepted tap. A tap is accepted once at least
 * delayMillis have passed; it then restamps the tag and calls refreshData, and any other tap is
 * only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * 重试 点击事件
 */
public final class ErrorRetryClickListener implements View.OnClickListener {
    private final BuyCourseSuccessedActivity activity;
    private final View targetView;
    private final long delayMillis;

    public ErrorRetryClickListener(View target, long delayMillis, BuyCourseSuccessedActivity activity) {
        this.targetView = target;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A missing tag counts as 0, so the first tap passes; a tag that is not a Long blocks
        // every tap.
        Object tagId = targetView.getTag(R.id.view_quick_click_tag);
        if (tagId == null) {
            tagId = 0L;
        }
        if (tagId instanceof Long) {
            Long tag = (Long) tagId;
            long delay = delayMillis;
            if (delay <= System.currentTimeMillis() - tag) {
                this.targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
                activity.refreshData();
                return;
            }
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");

    }

}
