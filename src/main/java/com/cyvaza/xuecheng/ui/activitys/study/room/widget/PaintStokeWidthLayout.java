package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvaza.xuecheng.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;
import com.cyvaza.xuecheng.manager.PaletteCanvasManager;

/**
 * 画笔粗细排版
 */
@Metadata(d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0010\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\u0012\u001a\u00020\u0011H\u0002J\u0006\u0010\u0013\u001a\u00020\u0011J\u0010\u0010\u0014\u001a\u00020\u00112\u0006\u0010\u0015\u001a\u00020\tH\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\t0\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0017"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaintStokeWidthLayout;", "Landroid/widget/LinearLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "currentStokeView", "Landroid/view/View;", "paintStoke1", "paintStoke2", "paintStoke3", "paintStoke4", "stokeViews", "", "initViews", "", "resetAll", "resetToDefault", "setCurrentStokeView", "stokeView", "Companion", "app_release"}, mv = {1, 1, 15})
public final class PaintStokeWidthLayout extends LinearLayout {
    public static final ArrayList<Integer> brushWidths;
    public final List<View> stokeViews = new ArrayList();
    public View currentStokeView;
    public View paintStoke1;
    public View paintStoke2;
    public View paintStoke3;
    public View paintStoke4;

    public static final void selectStokeView(PaintStokeWidthLayout layout, View view) {
        layout.setCurrentStokeView(view);
    }

    public final void resetAll() {
        Iterator iterator = this.stokeViews.iterator();

        while (iterator.hasNext()) {
            View it = (View) iterator.next();
            it.setSelected(false);
        }

    }

    public final void resetToDefault() {
        this.setCurrentStokeView(this.paintStoke1);
    }

    private final void setCurrentStokeView(View stokeView) {
        this.resetAll();
        this.currentStokeView = stokeView;
        View current = this.currentStokeView;
        if(current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentStokeView");
        }

        current.setSelected(true);
        int index = this.stokeViews.indexOf(this.currentStokeView);
        PaletteCanvasManager settings = PaletteCanvasManager.INSTANCE;
        Object width = brushWidths.get(index);
        Intrinsics.checkExpressionValueIsNotNull(width, "brushWidths[index]");
        settings.setBrushWidth(((Number)width).intValue());
    }

    public final void initViews(Context context) {
        this.setOrientation(0);
        inflate(context, R.layout.paint_stoke_width_layout, this);
        View view = this.findViewById(R.id.paintStoke1);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paintStoke1)");
        this.paintStoke1 = view;
        view = this.findViewById(R.id.paintStoke2);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paintStoke2)");
        this.paintStoke2 = view;
        view = this.findViewById(R.id.paintStoke3);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paintStoke3)");
        this.paintStoke3 = view;
        view = this.findViewById(R.id.paintStoke4);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paintStoke4)");
        this.paintStoke4 = view;
        this.stokeViews.add(this.paintStoke1);
        this.stokeViews.add(this.paintStoke2);
        this.stokeViews.add(this.paintStoke3);
        this.stokeViews.add(this.paintStoke4);
        Iterator iterator = this.stokeViews.iterator();

        while (iterator.hasNext()) {
            View it = (View) iterator.next();
            it.setOnClickListener(new StokeWidthDebounceClickListener(it, 300L, this));
        }

        this.setCurrentStokeView(this.paintStoke1);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        new PaintStokeWidthLayout.Companion((DefaultConstructorMarker)null);
        brushWidths = CollectionsKt.arrayListOf(new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(6)});
    }

    public PaintStokeWidthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initViews(context);
    }

    public PaintStokeWidthLayout(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initViews(context);
    }
}
