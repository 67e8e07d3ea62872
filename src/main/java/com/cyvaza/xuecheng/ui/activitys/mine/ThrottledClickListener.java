/*
 * Throttles clicks on a view: each click compares the current time with a timestamp kept in the
 * view's tag, and only when at least delayMillis have passed does it store the new time and ask
 * the activity to reload its data.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class ThrottledClickListener implements View.OnClickListener {
    public final View targetView;
    public final long delayMillis;
    public final com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity activity;
    
    @java.lang.Override()
    public final void onClick(View it) {
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // A missing tag counts as 0, so a first click passes. With 300 ms, clicks at 1000 and 1200
        // ms give 200 < 300, so the second is only logged.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // The time is stored only on an accepted click, so ignored clicks do not extend the
            // wait.
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            StudyMaterialTransportActivity.loadData(activity);
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
    
    /**
     * 在两次事件触发时间大于间隔时间时触发事件
     * @param targetView View
     * @param delayMillis long
     * @param activity StudyMaterialTransportActivity
     */
    public ThrottledClickListener(final View targetView, final long delayMillis, final com.cyvaza.xuecheng.ui.activitys.mine.StudyMaterialTransportActivity activity) {
        this.targetView = targetView;
        this.delayMillis = delayMillis;
        this.activity = activity;
    }
}
