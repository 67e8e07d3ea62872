package com.cyvaza.xuecheng.ui.dialog;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

/**
 * Submit handler that only dismisses, with the same per-interval throttle as the close button.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final View view;
    public final long interval;
    public final TaskRewardDialog dialog;

    public SubmitClickListener(View view, long interval, TaskRewardDialog dialog) {
        this.view = view;
        this.interval = interval;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // the tag holds the time of the last accepted click; faster clicks are ignored
        Object tag = view.getTag(R.id.view_quick_click_tag);
        // Treating a missing time as 0 lets the first tap through.
        if (tag == null) {
            tag = 0L;
        }
        // The time is stored only when a tap is accepted, so dropped taps do not push the window
        // forward.
        if (tag instanceof Long && interval <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            dialog.dismiss();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + interval + " \u6beb\u79d2");
        }
    }
}
