/*
 * Closes the coupon ad panel when its close button is tapped, dropping taps that come less than
 * intervalMillis after the last accepted one. The last accepted time is kept under the same tag
 * key as the coupon item listener, but on the close button itself.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;
import android.view.View;

import com.cyvaza.xuecheng.R;

public final class DebouncedCloseClickListener implements View.OnClickListener {
    public final View targetView;
    public final long intervalMillis;
    public final RoomCouponsAdLayout layout;

    public DebouncedCloseClickListener(View targetView, long intervalMillis, RoomCouponsAdLayout layout) {
        this.targetView = targetView;
        this.intervalMillis = intervalMillis;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag holds the time of the last accepted click.
        Object tag = targetView.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // Example: with 300 ms, a second tap 120 ms after an accepted one fails this check and
        // only logs.
        if (tag instanceof Long && intervalMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Storing the time here is what the next tap is measured against.
            targetView.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            layout.dismissAd();
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + intervalMillis + " \u6beb\u79d2");
        }
    }
}
