/*
 * Debounces clicks on one colour swatch. A click reaches PaintColorLayout.selectColor only if
 * delayMillis have passed since the last accepted click, whose time is kept in the view's tag
 * under R.id.view_quick_click_tag.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;

import com.cyvaza.xuecheng.R;

public final class ColorClickListener implements android.view.View.OnClickListener {
    public final android.view.View view;
    public final long delayMillis;
    public final PaintColorLayout layout;
    
    public ColorClickListener(android.view.View view, long delayMillis, PaintColorLayout layout) {
        super();
        this.view = view;
        this.delayMillis = delayMillis;
        this.layout = layout;
    }
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        // The tag holds the time of the last accepted click; quicker repeats are ignored.
        Object tag = view.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            // A missing tag counts as time zero, so the first click passes.
            tag = 0L;
        }
        // With delayMillis 300 and a tag of 1000, a click at 1200 gives 200 and is dropped. The
        // tag stays 1000, so a click at 1300 passes.
        if (tag instanceof Long && delayMillis <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            view.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            PaintColorLayout.selectColor(layout, (PaintColorRectView) view);
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + delayMillis + " \u6beb\u79d2");
        }
    }
}
