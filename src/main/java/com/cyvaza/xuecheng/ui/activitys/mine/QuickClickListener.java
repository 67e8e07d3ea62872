/*
 * Throttles taps on a single view. A view tag stores the time of the last accepted tap, and each
 * accepted tap is passed to AboutActivity's click counter.
 */
package com.cyvaza.xuecheng.ui.activitys.mine;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class QuickClickListener implements View.OnClickListener {
    public final AboutActivity activity;
    public final long delayMillis;
    public final View view;

    public QuickClickListener(View view, long j, AboutActivity aboutActivity) {
        this.view = view;
        this.delayMillis = j;
        this.activity = aboutActivity;
    }

    @Override
    public final void onClick(View view2) {
        // clicks within delayMillis of the last accepted one are ignored
        Object tag = this.view.getTag(R.id.view_quick_click_tag);
        Long l = 0L;
        // A missing tag counts as time 0, so the first tap passes.
        if (tag == null) {
            tag = l;
        }
        if (tag instanceof Long) {
            // Reads the tag of the constructor's view, not the clicked one. With 300 ms and a last
            // accepted tap at 1000, a tap at 1200 is dropped, while a tap at 1300 passes and
            // stores 1300.
            if (this.delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
                this.view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
                this.activity.clickTimesHelper.click();
                return;
            }
        }
        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis + " 毫秒");
    }
}
