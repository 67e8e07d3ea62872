/*
 * Handles taps on the address row with the same timestamp-tag throttling as the other listeners.
 * An accepted tap opens the address list only while the submit button is still visible.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import unnamed.ViewExtKt;
import unnamed.ViewIds;

public final class PutAddressClickListener implements View.OnClickListener {
    private final BuyCourseSuccessedActivity activity;
    private final View targetView;
    private final long delayMillis;

    public PutAddressClickListener(View target, long delayMillis, BuyCourseSuccessedActivity activity) {
        this.targetView = target;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A missing tag counts as 0, so the first tap passes. For example, with delayMillis 300, a
        // tap 200 ms after the last accepted tap is logged and dropped.
        Object tagId = targetView.getTag(R.id.view_quick_click_tag);
        if (tagId == null) {
            tagId = 0L;
        }
        if (tagId instanceof Long) {
            Long tag = (Long) tagId;
            long delay = delayMillis;
            if (delay <= System.currentTimeMillis() - tag) {
                this.targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());

                // Once an address has been submitted, the success observer hides submitTv and the
                // row stops opening the picker, although the tap still restamps the tag.
                if (ViewExtKt.isVisible((TextView) activity.findCachedView(ViewIds.submitTv))
                ) {
                    activity.startChoiceAddress();
                }
                return;
            }
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + delayMillis + " 毫秒");

    }

}
