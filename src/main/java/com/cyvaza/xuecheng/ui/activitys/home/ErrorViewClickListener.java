/*
 * Guards reloading against rapid repeat clicks by storing the last accepted click time in a tag on
 * the target view and calling the activity's loadData only once intervalMillis has elapsed.
 */
package com.cyvaza.xuecheng.ui.activitys.home;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class ErrorViewClickListener implements View.OnClickListener {
    public final View targetView;
    public final long intervalMillis;
    public final SubjectSumupActivity activity;

    public ErrorViewClickListener(View view, long intervalMillis, SubjectSumupActivity subjectSumupActivity) {
        this.targetView = view;
        this.intervalMillis = intervalMillis;
        this.activity = subjectSumupActivity;
    }

    @Override
    public final void onClick(View view) {
        Object tag = this.targetView.getTag(R.id.view_quick_click_tag);
        // A missing tag counts as time zero, so the first click passes whenever the current clock
        // exceeds the interval.
        if (tag == null) {
            tag = 0L;
        }
        if (!(tag instanceof Long) || this.intervalMillis > System.currentTimeMillis() - ((Number) tag).longValue()) {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + this.intervalMillis + " \u6beb\u79d2");
            return;
        }
        // Only accepted clicks update the stored time, so dropped clicks do not extend the wait.
        this.targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
        this.activity.loadData();
    }
}
