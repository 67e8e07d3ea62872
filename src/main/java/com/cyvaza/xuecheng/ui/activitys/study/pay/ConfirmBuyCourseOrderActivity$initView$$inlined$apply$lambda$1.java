/*
 * Debounces taps on the error view. Each accepted tap stores the current time in the view's tag
 * under view_quick_click_tag and asks the activity to reload. A tap that comes too soon after the
 * stored time, or that finds a non-Long tag, is only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * Click listener for the error view: reloads the data, ignoring clicks that come
 * within the given interval of the previous accepted click.
 */
public final class ConfirmBuyCourseOrderActivity$initView$$inlined$apply$lambda$1 implements View.OnClickListener {
    public final View targetView;
    public final long clickInterval;
    public final ConfirmBuyCourseOrderActivity activity;

    public ConfirmBuyCourseOrderActivity$initView$$inlined$apply$lambda$1(View targetView, long clickInterval, ConfirmBuyCourseOrderActivity activity) {
        this.targetView = targetView;
        this.clickInterval = clickInterval;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // A missing tag counts as time 0, so the first tap passes.
            tag = 0L;
        }
        // Example: interval 300, stored 1000, tap at 1200 gives 200, ignored; a tap at 1300
        // passes.
        if (tag instanceof Long && clickInterval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Stamping before reloading means taps made during the reload measure from this tap.
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            activity.againLoadData();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + clickInterval + " \u6beb\u79d2");
        }
    }
}
