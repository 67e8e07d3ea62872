/*
 * Throttles taps on the forward control and, when the web view has history ahead of it, moves the
 * activity's page forward one entry. The time of the last accepted tap is kept as a Long tag on
 * the target view. Taps that come too soon, or a tag that is not a Long, are dropped and logged.
 * The toolbar's right-side items are cleared before going forward.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.widget.CommonWebView;

import unnamed.ViewIds;

public final class ForwardClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final View targetView;
    public final BrowserActivity activity;

    public ForwardClickListener(View targetView, long intervalMillis, BrowserActivity activity) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // A missing tag counts as time zero, so the first tap always passes the interval check.
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // Example with 300 ms: if the last accepted tap was at 5000, a tap at 5250 gives 250 < 300
        // and is dropped, while a tap at 5400 gives 400 and passes.
        if (tag instanceof Long && intervalMillis <= System.currentTimeMillis() - ((Long) tag)) {
            // The time is recorded before the history check, so a tap with nothing ahead still
            // starts a new throttle window.
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            FrameLayout nextLayout = (FrameLayout) targetView;
            if (((CommonWebView) activity.findCachedView(ViewIds.web_view)).canGoForward()) {
                activity.removeRightAllViews();
                ((CommonWebView) activity.findCachedView(ViewIds.web_view)).goForward();
            }
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型" +
                    "，或者连续点击小于 " + intervalMillis + " 毫秒");
        }
    }
}
