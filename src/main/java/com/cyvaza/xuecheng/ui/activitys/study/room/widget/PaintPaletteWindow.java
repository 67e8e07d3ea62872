package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyvaza.xuecheng.R;

import kotlin.Metadata;

@Metadata(d1 = {"\0:\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00142\u00020\u0001:\u0001\u0014B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u000f\u001a\u00020\u0010J\u000e\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u0013R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintPaletteWindow;", "", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "paintColorLayout", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintColorLayout;", "paintLineLayout", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintLineLayout;", "paintStokeLayout", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintStokeWidthLayout;", "popupWindow", "Landroid/widget/PopupWindow;", "resetToDefault", "", "showWindow", "anchor", "Landroid/view/View;", "Companion", "app_release"}, mv = {1, 1, 15})
public final class PaintPaletteWindow {
    public final android.content.Context context;
    public PaintLineLayout paintLineLayout;
    public PaintStokeWidthLayout paintStokeLayout;
    public PaintColorLayout paintColorLayout;
    public android.widget.PopupWindow popupWindow;
    
    static {
        new Companion();
    }
    
    public PaintPaletteWindow(android.content.Context context) {
        super();
        this.context = context;
        View paletteView = LayoutInflater.from(this.context).inflate(R.layout.paint_palette_window, null);
        popupWindow = new PopupWindow(paletteView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        paintLineLayout = (PaintLineLayout) paletteView.findViewById(R.id.paintLineLayout);
        paintStokeLayout = (PaintStokeWidthLayout) paletteView.findViewById(R.id.paintStokeLayout);
        paintColorLayout = (PaintColorLayout) paletteView.findViewById(R.id.paintColorLayout);
    }
    
    public final void resetToDefault() {
        paintLineLayout.resetToDefault();
        paintStokeLayout.resetToDefault();
        paintColorLayout.resetToDefault();
    }
    
    public final void showWindow(android.view.View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Resources resources = context.getResources();
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        int screenHeight = resources.getDisplayMetrics().heightPixels;
        int width = anchor.getWidth();
        int height = anchor.getHeight();
        Log.d("PaintPaletteWindow",
                "location(" + location[0] + ", " + location[1] + ") screen(" + screenWidth + ", " + screenHeight + ") anchor view("
                + width + ", " + height + ")");
        // Centre the popup horizontally on the anchor and place its bottom at the anchor's top.
        int x = location[0] + width / 2 - screenWidth / 2;
        int y = screenHeight - location[1];
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, x, y);
        anchor.setSelected(true);
    }
    
    public static final class Companion {
        
        public Companion() {
            super();
        }
    }
}
