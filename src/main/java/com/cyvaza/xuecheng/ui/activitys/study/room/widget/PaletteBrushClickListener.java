/*
 * Opens the bar's paint palette window from the brush button, behind the same per-view click
 * throttle as the other palette buttons; throttled clicks are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;

import com.cyvaza.xuecheng.R;

public final class PaletteBrushClickListener implements android.view.View.OnClickListener {
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar $this_apply;
    public final long $delay;
    public final android.view.View $this_apply$inlined;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        Object tag = $this_apply$inlined.getTag(R.id.view_quick_click_tag);
        // A missing tag reads as 0. With $delay 300 and a stamp of 1000, a click at 1200 is
        // rejected (200 < 300) and keeps the stamp, while a click at 1300 passes.
        if (tag == null) {
            tag = 0L;
        }
        // The tag holds the time of the last accepted click
        if (tag instanceof Long && $delay <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            $this_apply$inlined.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            // Throws ClassCastException unless the stored view is a PaletteItemView; the bar
            // passes its brush item here.
            PaletteItemView item = (PaletteItemView) $this_apply$inlined;
            StudyLiveRoomPaletteBar.access$getPaintPaletteWindow$p($this_apply).showWindow(item);
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + $delay + " \u6beb\u79d2");
        }
    }
    
    public PaletteBrushClickListener(android.view.View view, long delay, com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar bar) {
        super();
        $this_apply$inlined = view;
        $delay = delay;
        $this_apply = bar;
    }
}
