package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u001a\u0010\f\u001a\u00020\r2\u0006\u0010\u0002\u001a\u00020\u00032\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0002R\u000e\u0010\b\u001a\u00020\tX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteItemView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "paletteIcon", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteIconView;", "paletteText", "Landroid/widget/TextView;", "initViews", "", "app_release"}, mv = {1, 1, 15})
public final class PaletteItemView extends FrameLayout {
    public PaletteIconView paletteIcon;
    public TextView paletteText;

    public final void initViews(Context context, AttributeSet attrs) {
        inflate(context, R.layout.study_live_room_palette_item_view, this);
        View view = this.findViewById(R.id.paletteIcon);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paletteIcon)");
        this.paletteIcon = (PaletteIconView)view;
        view = this.findViewById(R.id.paletteText);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.paletteText)");
        this.paletteText = (TextView)view;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PaletteItemView);
        Drawable iconDrawable = typedArray.getDrawable(0);
        String text = typedArray.getString(1);
        PaletteIconView iconView = this.paletteIcon;
        if(iconView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paletteIcon");
        }

        iconView.setImageDrawable(iconDrawable);
        TextView textView = this.paletteText;
        if(textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paletteText");
        }

        textView.setText(text);
        typedArray.recycle();
    }

    public PaletteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initViews(context, attrs);
    }

    public PaletteItemView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initViews(context, null);
    }
}
