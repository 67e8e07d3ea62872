/*
 * Throttles clicks on the release button and, for each accepted click, stamps the time on the view
 * and shows a toast. Unlike most of its sibling listeners, it holds no bar reference and touches
 * no canvas.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;

import com.cyvaza.xuecheng.R;

import unnamed.ToastUtils;

public final class PaletteReleaseClickListener implements android.view.View.OnClickListener {
    public final long $delay;
    public final android.view.View $this_apply$inlined;
    public final android.content.Context $context;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        Object tag = $this_apply$inlined.getTag(R.id.view_quick_click_tag);
        // With $delay 300 and a stored stamp of 5000, a tap at 5250 falls into the else branch and
        // is logged with 300 in the message, while a tap at 5300 is accepted.
        if (tag == null) {
            tag = 0L;
        }
        // The tag holds the time of the last accepted click
        if (tag instanceof Long && $delay <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            $this_apply$inlined.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            ToastUtils.showToast($context, "\u505c\u7528");
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + $delay + " \u6beb\u79d2");
        }
    }
    
    public PaletteReleaseClickListener(android.view.View view, long delay, android.content.Context context) {
        super();
        $this_apply$inlined = view;
        $delay = delay;
        $context = context;
    }
}
