package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;
import com.cyvaza.xuecheng.manager.PaletteCanvasManager;

@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\u0012\u001a\u00020\u0011H\u0002J\u0006\u0010\u0013\u001a\u00020\u0011J\u0010\u0010\u0014\u001a\u00020\u00112\u0006\u0010\u0015\u001a\u00020\tH\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\t0\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintLineLayout;", "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "currentPaint", "Landroid/view/View;", "paintCircle", "paintCurbe", "paintLine", "paintSquare", "paintViews", "", "initViews", "", "resetAll", "resetToDefault", "setCurrentPaintView", "paintView", "app_release"}, mv = {1, 1, 15})
public final class PaintLineLayout extends LinearLayout {
    public android.view.View paintCurbe;
    public android.view.View paintLine;
    public android.view.View paintCircle;
    public android.view.View paintSquare;
    public final List<android.view.View> paintViews = new ArrayList<>();
    public android.view.View currentPaint;
    
    public PaintLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    
    public PaintLineLayout(Context context) {
        super(context);
        initViews(context);
    }
    
    // Gives the click listener access to the private setter.
    public static final void selectPaintView(PaintLineLayout layout, android.view.View view) {
        layout.setCurrentPaintView(view);
    }
    
    public final void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.paint_line_layout, this);
        paintCurbe = findViewById(R.id.paintCurbe);
        paintLine = findViewById(R.id.paintLine);
        paintCircle = findViewById(R.id.paintCircle);
        paintSquare = findViewById(R.id.paintSquare);
        paintViews.add(paintCurbe);
        paintViews.add(paintLine);
        paintViews.add(paintCircle);
        paintViews.add(paintSquare);
        for (android.view.View view : paintViews) {
            view.setOnClickListener(new PaintClickListener(view, 300L, this));
        }
        setCurrentPaintView(paintCurbe);
    }
    
    public final void resetAll() {
        for (android.view.View view : paintViews) {
            view.setSelected(false);
        }
    }
    
    private final void setCurrentPaintView(android.view.View paintView) {
        resetAll();
        this.currentPaint = paintView;
        currentPaint.setSelected(true);
        int index = paintViews.indexOf(currentPaint);
        PaletteCanvasManager.INSTANCE.setBrushShape(index);
    }
    
    public final void resetToDefault() {
        setCurrentPaintView(paintCurbe);
    }
}
