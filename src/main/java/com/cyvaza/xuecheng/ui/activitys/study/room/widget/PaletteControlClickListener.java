package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.util.Log;

import com.cyvaza.xuecheng.R;

import kotlin.Metadata;

@Metadata(d1 = {"\0\u0018\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\b\u0004\u0010\0\u001a\u00020\u0001\"\b\b\0\u0010\u0002*\u00020\u00032\u000e\u0010\u0004\u001a\n \u0005*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0006\u00a8\u0006\u0007"}, d2 = {"<anonymous>", "", "T", "Landroid/view/View;", "it", "kotlin.jvm.PlatformType", "onClick", "com/cyvaza/xuecheng/utils/ViewKtExtKt$onClick$1"}, mv = {1, 1, 15})
public final class PaletteControlClickListener implements android.view.View.OnClickListener {
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar $this_apply;
    public final long $delay;
    public final android.view.View $this_apply$inlined;
    
    @java.lang.Override()
    public final void onClick(android.view.View it) {
        Object tag = $this_apply$inlined.getTag(R.id.view_quick_click_tag);
        if (tag == null) {
            tag = 0L;
        }
        // The tag holds the time of the last accepted click
        if (tag instanceof Long && $delay <= System.currentTimeMillis() - ((Number) tag).longValue()) {
            $this_apply$inlined.setTag(R.id.view_quick_click_tag, Long.valueOf(System.currentTimeMillis()));
            $this_apply.post(new Runnable() {
                @Override
                public final void run() {
                    StudyLiveRoomPaletteBar.toggle$default($this_apply, 0L, 1, null);
                }
            });
        } else {
            Log.d("View.onClick",
                    "\u4e8b\u4ef6\u672a\u89e6\u53d1\uff1a\u70b9\u51fb\u4e8b\u4ef6 View \u7684 Tag \u4e0d\u662f Long \u578b\uff0c\u6216\u8005\u8fde\u7eed\u70b9\u51fb\u5c0f\u4e8e "
                    + $delay + " \u6beb\u79d2");
        }
    }
    
    public PaletteControlClickListener(android.view.View view, long delay, com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar bar) {
        super();
        $this_apply$inlined = view;
        $delay = delay;
        $this_apply = bar;
    }
}
