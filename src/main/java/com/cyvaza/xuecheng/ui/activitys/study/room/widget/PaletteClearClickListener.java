/*
 * Clears the bar's whole canvas from the clear button after a per-view throttle check, showing a
 * toast first. ClearObserver reaches the same clearCanvas call when the clear event arrives.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;

import com.cyvaza.xuecheng.R;

import unnamed.ToastUtils;

public final class PaletteClearClickListener implements android.view.View.OnClickListener {
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar $this_apply;
    public final long $delay;
    public final android.view.View $this_apply$inlined;
    public final android.content.Context $context;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        // The tag is read from the stored view, not from the it argument, so the throttle always
        // uses the view this listener was built for.
        Object tag = $this_apply$inlined.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // The tag holds the time of the last accepted click
        if (tag instanceof Long && $delay <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            // Rejected clicks never reach this line, so a burst of taps cannot stretch the window;
            // it is measured only from the last accepted click.
            $this_apply$inlined.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            ToastUtils.showToast($context, "\u6e05\u5c4f");
            PaletteCanvasView paletteCanvasView = $this_apply.getPaletteCanvasView();
            // A null canvas means there is nothing to clear, and the toast has already shown.
            if (paletteCanvasView != null) {
                paletteCanvasView.clearCanvas();
            }
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + $delay + " \u6beb\u79d2");
        }
    }
    
    public PaletteClearClickListener(android.view.View view, long delay, com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar bar, android.content.Context context) {
        super();
        $this_apply$inlined = view;
        $delay = delay;
        $this_apply = bar;
        $context = context;
    }
}
