/*
 * Handles taps on the submit button with timestamp-tag throttling. An accepted tap calls
 * doSubmitAddress, which shows a toast when no address is set and otherwise submits it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class SubmitClickListener implements View.OnClickListener {
    private final BuyCourseSuccessedActivity activity;
    private final View targetView;
    private final long delayMillis;

    public SubmitClickListener(View target, long delayMillis, BuyCourseSuccessedActivity activity) {
        this.targetView = target;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A missing tag counts as 0, so the first tap passes. A tap inside delayMillis is dropped,
        // which keeps a quick double tap from sending two submissions.
        Object tagId = targetView.getTag(R.id.view_quick_click_tag);
        if (tagId == null) {
            tagId = 0L;
        }
        if (tagId instanceof Long) {
            Long tag = (Long) tagId;
            long delay = delayMillis;
            if (delay <= System.currentTimeMillis() - tag) {
                this.targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());

                activity.doSubmitAddress();
                return;
            }
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");

    }

}
