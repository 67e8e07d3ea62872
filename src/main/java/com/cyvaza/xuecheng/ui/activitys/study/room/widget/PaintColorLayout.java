package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;

import java.util.ArrayList;
import java.util.List;

import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;
import com.cyvaza.xuecheng.manager.PaletteCanvasManager;

@Metadata(d1 = {"\u00002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\f\n\u0002\u0010!\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0018\u001a\u00020\u00192\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\u001a\u001a\u00020\u0019H\u0002J\u0006\u0010\u001b\u001a\u00020\u0019J\u0010\u0010\u001c\u001a\u00020\u00192\u0006\u0010\u001d\u001a\u00020\tH\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0013\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\t0\u0016X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0017\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintColorLayout;", "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "color1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintColorRectView;", "color10", "color11", "color12", "color2", "color3", "color4", "color5", "color6", "color7", "color8", "color9", "colorViews", "", "currentColor", "initViews", "", "resetAll", "resetToDefault", "setCurrentColor", "color", "app_release"}, mv = {1, 1, 15})
public final class PaintColorLayout extends LinearLayout {
    public PaintColorRectView color1;
    public PaintColorRectView color2;
    public PaintColorRectView color3;
    public PaintColorRectView color4;
    public PaintColorRectView color5;
    public PaintColorRectView color6;
    public PaintColorRectView color7;
    public PaintColorRectView color8;
    public PaintColorRectView color9;
    public PaintColorRectView color10;
    public PaintColorRectView color11;
    public PaintColorRectView color12;
    public final List<PaintColorRectView> colorViews = new ArrayList<>();
    public PaintColorRectView currentColor;
    
    public PaintColorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public PaintColorLayout(Context context) {
        super(context);
        initViews(context);
    }
    
    // Gives the click listener access to the private setter.
    public static final void selectColor(PaintColorLayout layout, PaintColorRectView view) {
        layout.setCurrentColor(view);
    }
    
    public final void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.paint_color_layout, this);
        color1 = (PaintColorRectView) findViewById(R.id.color1);
        color2 = (PaintColorRectView) findViewById(R.id.color2);
        color3 = (PaintColorRectView) findViewById(R.id.color3);
        color4 = (PaintColorRectView) findViewById(R.id.color4);
        color5 = (PaintColorRectView) findViewById(R.id.color5);
        color6 = (PaintColorRectView) findViewById(R.id.color6);
        color7 = (PaintColorRectView) findViewById(R.id.color7);
        color8 = (PaintColorRectView) findViewById(R.id.color8);
        color9 = (PaintColorRectView) findViewById(R.id.color9);
        color10 = (PaintColorRectView) findViewById(R.id.color10);
        color11 = (PaintColorRectView) findViewById(R.id.color11);
        color12 = (PaintColorRectView) findViewById(R.id.color12);
        colorViews.add(color1);
        colorViews.add(color2);
        colorViews.add(color3);
        colorViews.add(color4);
        colorViews.add(color5);
        colorViews.add(color6);
        colorViews.add(color7);
        colorViews.add(color8);
        colorViews.add(color9);
        colorViews.add(color10);
        colorViews.add(color11);
        colorViews.add(color12);
        for (PaintColorRectView view : colorViews) {
            view.setOnClickListener(new ColorClickListener(view, 300L, this));
        }
        setCurrentColor(color1);
    }
    
    public final void resetAll() {
        for (PaintColorRectView view : colorViews) {
            view.setColorSelected(false);
        }
    }
    
    private final void setCurrentColor(PaintColorRectView color) {
        resetAll();
        this.currentColor = color;
        currentColor.setColorSelected(true);
        String hex = String.format("#%06X", currentColor.getInnerColor() & 0xffffff);
        Logger.log("current color: " + hex, new Object[0]);
        PaletteCanvasManager.INSTANCE.setBrushColor(hex);
    }
    
    public final void resetToDefault() {
        setCurrentColor(color1);
    }
}
