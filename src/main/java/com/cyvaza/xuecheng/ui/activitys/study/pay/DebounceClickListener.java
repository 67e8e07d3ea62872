/*
 * Click listener that drops taps arriving too soon after the last accepted one and passes accepted
 * taps to the activity's submitApply. The time of the last accepted tap is kept as a Long tag on
 * the target view, so the throttle state lives on the view, not in this object.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

public final class DebounceClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final ApplyChangeCourseActivity activity;

    public DebounceClickListener(View targetView, long delayMillis, ApplyChangeCourseActivity activity) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Object lastClickTime = this.targetView.getTag(R.id.view_quick_click_tag);
        if (lastClickTime == null) {
            lastClickTime = 0L;
        }

        // Fires once delayMillis have passed: with 300 ms and the last tap at 1000, a tap at 1200
        // is dropped and one at 1300 fires; a missing tag counts as 0, so the first tap fires,
        // while a non-Long tag blocks every tap.
        if (lastClickTime instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number) lastClickTime).longValue()) {
            this.targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            TextView targetView = (TextView) this.targetView;
            activity.submitApply();
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
        }

    }
}
