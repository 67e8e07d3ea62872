package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.R;

import kotlin.Metadata;
import unnamed.ViewUtils;

@Metadata(d1 = {"\0[\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\t\n\0*\u0001\t\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\u001f\u001a\u00020\u001eH\u0014J\b\u0010 \u001a\u00020\u001eH\u0014J(\u0010!\u001a\u00020\u001e2\u0006\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020#2\u0006\u0010%\u001a\u00020#2\u0006\u0010&\u001a\u00020#H\u0014J\u000e\u0010'\u001a\u00020\u001e2\u0006\u0010(\u001a\u00020\fJ\u0012\u0010)\u001a\u00020\u001e2\b\b\u0002\u0010*\u001a\u00020+H\u0002R\u0010\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\nR\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u001c\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u000e\u0010\u0018\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\u001aX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u001b\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u001c\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006,"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/StudyLiveRoomPaletteBar;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attributeSet", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "clearObser", "com/cyvaza/xuecheng/ui/activitys/study/room/widget/StudyLiveRoomPaletteBar$clearObser$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/StudyLiveRoomPaletteBar$clearObser$1;", "isPaletteShow", "", "paintPaletteWindow", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintPaletteWindow;", "paletteBack", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteItemView;", "paletteBrush", "paletteCanvasView", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteCanvasView;", "getPaletteCanvasView", "()Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteCanvasView;", "setPaletteCanvasView", "(Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteCanvasView;)V", "paletteClear", "paletteControl", "Landroid/widget/ImageView;", "paletteReform", "paletteRelease", "initViews", "", "onAttachedToWindow", "onDetachedFromWindow", "onSizeChanged", "w", "", "h", "oldw", "oldh", "showHidePaletteCanvas", "isShow", "toggle", "duration", "", "app_release"}, mv = {1, 1, 15})
public final class StudyLiveRoomPaletteBar extends android.widget.FrameLayout {
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaintPaletteWindow paintPaletteWindow;
    public android.widget.ImageView paletteControl;
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteItemView paletteBrush;
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteItemView paletteRelease;
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteItemView paletteClear;
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteItemView paletteBack;
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteItemView paletteReform;
    @org.jetbrains.annotations.Nullable()
    public com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView paletteCanvasView;
    public boolean isPaletteShow;
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.ClearObserver clearObser = new ClearObserver(this);
    
    @org.jetbrains.annotations.Nullable()
    public final com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView getPaletteCanvasView() {
        return paletteCanvasView;
    }
    
    public final void setPaletteCanvasView(@org.jetbrains.annotations.Nullable()
    com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaletteCanvasView paletteCanvasView) {
        this.paletteCanvasView = paletteCanvasView;
    }
    
    public static void toggle$default(StudyLiveRoomPaletteBar bar, long duration, int mask, Object marker) {
        bar.toggle((mask & 1) != 0 ? 150L : duration);
    }
    
    // Slides the bar in or out, leaving only the control button visible when hidden
    public final void toggle(long duration) {
        int measuredWidth = paletteControl.getMeasuredWidth();
        int offset = getWidth() - measuredWidth;
        animate().cancel();
        ViewPropertyAnimator animator;
        float translationX;
        if (isPaletteShow) {
            paletteControl.setImageResource(R.drawable.class_sidebar_btn_hide);
            animator = animate().setInterpolator(new LinearInterpolator());
            translationX = offset * 1.0F;
        } else {
            paletteControl.setImageResource(R.drawable.class_sidebar_btn_display);
            animator = animate().setInterpolator(new LinearInterpolator());
            translationX = 0.0F;
        }
        animator.translationX(translationX).setDuration(duration).start();
        isPaletteShow = !isPaletteShow;
    }
    
    public final void initViews(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        View.inflate(context, R.layout.study_live_room_palette_bar, this);
        paletteControl = (ImageView) findViewById(R.id.paletteControl);
        paletteBrush = (PaletteItemView) findViewById(R.id.paletteBrush);
        paletteRelease = (PaletteItemView) findViewById(R.id.paletteRelease);
        paletteClear = (PaletteItemView) findViewById(R.id.paletteClear);
        paletteBack = (PaletteItemView) findViewById(R.id.paletteBack);
        paletteReform = (PaletteItemView) findViewById(R.id.paletteReform);
        paintPaletteWindow = new PaintPaletteWindow(context);
        paletteControl.setOnClickListener(new PaletteControlClickListener(paletteControl, 300L, this));
        paletteBrush.setOnClickListener(new PaletteBrushClickListener(paletteBrush, 300L, this));
        ViewUtils.invisible(paletteRelease);
        paletteRelease.setOnClickListener(new PaletteReleaseClickListener(paletteRelease, 300L, context));
        paletteClear.setOnClickListener(new PaletteClearClickListener(paletteClear, 300L, this, context));
        paletteBack.setOnClickListener(new PaletteBackClickListener(paletteBack, 300L, this, context));
        paletteReform.setOnClickListener(new PaletteReformClickListener(paletteReform, 300L, this, context));
    }
    
    public final void showHidePaletteCanvas(boolean isShow) {
        if (isShow) {
            // A missing canvas counts as not visible
            if ((paletteCanvasView != null ? paletteCanvasView.getVisibility() : View.INVISIBLE) != View.VISIBLE) {
                if (paletteCanvasView != null) {
                    ViewUtils.visible(paletteCanvasView);
                }
                if (paletteCanvasView != null) {
                    paletteCanvasView.prepare();
                }
                paintPaletteWindow.resetToDefault();
            }
        } else {
            if (paletteCanvasView != null) {
                ViewUtils.gone(paletteCanvasView);
            }
        }
    }
    
    @java.lang.Override()
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int offset = w - paletteControl.getMeasuredWidth();
        float translationX;
        if (isPaletteShow) {
            paletteControl.setImageResource(R.drawable.class_sidebar_btn_display);
            translationX = 0.0F;
        } else {
            paletteControl.setImageResource(R.drawable.class_sidebar_btn_hide);
            translationX = offset * 1.0F;
        }
        setTranslationX(translationX);
    }
    
    @java.lang.Override()
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveEventBus.get("event_clear_student_pallte").observeForever(clearObser);
    }
    
    @java.lang.Override()
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveEventBus.get("event_clear_student_pallte").removeObserver(clearObser);
    }
    
    public StudyLiveRoomPaletteBar(@org.jetbrains.annotations.NotNull()
    android.content.Context context) {
        super(context);
        initViews(context);
    }
    
    public StudyLiveRoomPaletteBar(@org.jetbrains.annotations.NotNull()
    android.content.Context context, @org.jetbrains.annotations.NotNull()
    android.util.AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }
    
    public static final com.cyvaza.xuecheng.ui.activitys.study.room.widget.PaintPaletteWindow access$getPaintPaletteWindow$p(com.cyvaza.xuecheng.ui.activitys.study.room.widget.StudyLiveRoomPaletteBar $this) {
        return $this.paintPaletteWindow;
    }
}
