/*
 * Reacts to a palette-clear event by wiping the canvas of the owning StudyLiveRoomPaletteBar,
 * which registers this observer on attach and removes it on detach.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.view.View;

import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;

public final class ClearObserver implements androidx.lifecycle.Observer<java.lang.Object> {
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar this$0;
    
    @java.lang.Override()
    public void onChanged(@org.jetbrains.annotations.NotNull()
    java.lang.Object it) {
        // The payload is ignored, and an event that arrives while the bar is not visible or the
        // palette is disabled is dropped, not deferred.
        if (this$0.getVisibility() == View.VISIBLE && StudyLiveRoomStateManager.INSTANCE.isPaletteEnabled()) {
            PaletteCanvasView paletteCanvasView = this$0.getPaletteCanvasView();
            if (paletteCanvasView != null) {
                paletteCanvasView.clearCanvas();
            }
        }
    }
    
    public ClearObserver(com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar bar) {
        super();
        this$0 = bar;
    }
}
