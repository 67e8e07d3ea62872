/*
 * Closes the activity when the view is clicked, throttled by the view's tag under
 * view_quick_click_tag, which holds the time of the last accepted click; a click passes only if
 * delayMillis has elapsed since then.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class CloseClickListener implements View.OnClickListener {
    public final View target$inlined;
    public final long delayMillis$inlined;
    // AccountActivity or FastLoginActivity (the .2 copy of this listener served the latter).
    public final android.app.Activity activity;

    public CloseClickListener(View view, long delayMillis, android.app.Activity activity2) {
        super();
        this.target$inlined = view;
        this.delayMillis$inlined = delayMillis;
        this.activity = activity2;
    }

    @Override
    public final void onClick(View it) {
        Object object = target$inlined.getTag(R.id.view_quick_click_tag);
        if (object == null) {
            object = 0L;
        }
        // With delay 300 and tag 1000, a click at 1200 is dropped and leaves the tag alone, while
        // one at 1300 passes and stamps 1300; a missing tag counts as 0, so the first click
        // passes.
        if (object instanceof Long && this.delayMillis$inlined <= System.currentTimeMillis() - ((Number)object).longValue()) {
            this.target$inlined.setTag(R.id.view_quick_click_tag, System.currentTimeMillis());
            View closeView = this.target$inlined; // an ImageView on AccountActivity, a FrameLayout on FastLoginActivity
            this.activity.finish();
            return;
        }

        String tip = "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 " + this.delayMillis$inlined + " 毫秒";
        Log.d("View.onClick", tip);
    }
}
