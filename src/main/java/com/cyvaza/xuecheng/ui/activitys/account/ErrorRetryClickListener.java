/*
 * Throttled click listener that asks UserDetailsActivity to fetch the user info again; a click
 * within delayMillis of the last accepted one is only logged and does nothing else.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class ErrorRetryClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final UserDetailsActivity activity;

    public ErrorRetryClickListener(View view, long j, UserDetailsActivity userDetailsActivity) {
        this.targetView = view;
        this.delayMillis = j;
        this.activity = userDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        // The tag holds the time of the last accepted click; faster repeats are ignored
        Object tag = this.targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // A missing tag counts as 0, so the first click passes; with delayMillis 300, a click 250
        // ms after the last accepted one fails this check and is logged.
        if (tag instanceof Long && this.delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            this.targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            this.activity.getUserInfo();
            return;
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
    }
}
