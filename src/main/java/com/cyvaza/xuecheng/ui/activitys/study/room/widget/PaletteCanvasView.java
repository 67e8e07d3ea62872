package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import com.cyvaza.xuecheng.manager.PaletteCanvasManager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.tencent.smtt.sdk.WebView;

import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;

import unnamed.StudyLiveRoomMessageManager;

@Metadata(d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\r\u0018\u00002\u00020\u0001B\u000f\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004B\u0017\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\u0002\u0010\u0007J\u0018\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00172\b\b\u0002\u0010\u0018\u001a\u00020\u0017J\u0006\u0010\u0019\u001a\u00020\u0015J\u0010\u0010\u001a\u001a\u00020\u00152\u0006\u0010\u0002\u001a\u00020\u0003H\u0002J\b\u0010\u001b\u001a\u00020\u0015H\u0002J(\u0010\u001c\u001a\u00020\u00152\u0006\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u001e2\u0006\u0010 \u001a\u00020\u001e2\u0006\u0010!\u001a\u00020\u001eH\u0014J\u0006\u0010\"\u001a\u00020\u0015J\u000e\u0010#\u001a\u00020\u00152\u0006\u0010$\u001a\u00020\u0017J\u000e\u0010%\u001a\u00020\u00152\u0006\u0010&\u001a\u00020\u001eJ\u000e\u0010'\u001a\u00020\u00152\u0006\u0010(\u001a\u00020\u001eJ\u0006\u0010)\u001a\u00020\u0015J\u0006\u0010*\u001a\u00020\u0015R\u001a\u0010\b\u001a\u00020\tX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\u00020\u000fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013\u00a8\u0006+"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteCanvasView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "paletteJsToAndroid", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteJsToAndroid;", "getPaletteJsToAndroid", "()Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteJsToAndroid;", "setPaletteJsToAndroid", "(Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/PaletteJsToAndroid;)V", "webView", "Lcom/cyvaza/xuecheng/common/widget/CommonWebView;", "getWebView", "()Lcom/cyvaza/xuecheng/common/widget/CommonWebView;", "setWebView", "(Lcom/cyvaza/xuecheng/common/widget/CommonWebView;)V", "callJs", "", "method", "", "param", "clearCanvas", "initViews", "initWebView", "onSizeChanged", "w", "", "h", "oldw", "oldh", "redo", "setBrushColor", "color", "setBrushShape", "shape", "setBrushWidth", "width", "setupInitPaint", "undo", "app_release"}, mv = {1, 1, 15})
public final class PaletteCanvasView extends FrameLayout {
    public PaletteJsToAndroid paletteJsToAndroid;
    public CommonWebView webView;

    public final void clearCanvas() {
        this.callJs("clear", "");
        StudyLiveRoomMessageManager.INSTANCE.sendPaletteClearMessage();
    }

    /** Shown for drawing: the brush settings (PaletteCanvasManager) go to this canvas. */
    public final void prepare() {
        PaletteCanvasManager.INSTANCE.setPaletteCanvasView(this);
    }

    public final void redo() {
        this.callJs("redo", "");
    }

    public final void undo() {
        this.callJs("undo", "");
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CommonWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        if (oldw == 0 && oldh == 0) {
            view.loadUrl("file:///android_asset/palette/canvas.html");
        }
    }

    public final void initViews(Context context) {
        Logger.log("cotnext: " + context, new Object[0]);
        this.webView = new CommonWebView(context, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        CommonWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        this.addView(view, lp);
        this.initWebView();
    }

    public final void initWebView() {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        CommonWebView commonWebView = this.webView;
        if (commonWebView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        this.paletteJsToAndroid = new PaletteJsToAndroid(context, commonWebView, this);
        WebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        PaletteJsToAndroid bridge = this.paletteJsToAndroid;
        if (bridge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paletteJsToAndroid");
        }

        view.addJavascriptInterface(bridge, "xcjsi");
    }

    public final void resetJsBridge() {
        PaletteJsToAndroid bridge = this.paletteJsToAndroid;
        if (bridge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paletteJsToAndroid");
        }

        bridge.setupInitPaint();
    }

    public final void setBrushColor(String color) {
        Intrinsics.checkParameterIsNotNull(color, "color");
        this.callJs("setBrushColor", "\"" + color + "\"");
    }

    public final void setBrushShape(int shape) {
        this.callJs("setBrushShape", String.valueOf(shape));
    }

    public final void setBrushWidth(int width) {
        this.callJs("setBrushWidth", String.valueOf(width));
    }

    public final void callJs(String method, String param) {
        Intrinsics.checkParameterIsNotNull(method, "method");
        Intrinsics.checkParameterIsNotNull(param, "param");
        Logger.log("callJs: %s(%s)", new Object[]{method, param});
        CommonWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        view.callJs(method, param);
    }

    public final PaletteJsToAndroid getPaletteJsToAndroid() {
        PaletteJsToAndroid bridge = this.paletteJsToAndroid;
        if (bridge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("paletteJsToAndroid");
        }

        return bridge;
    }

    public final void setPaletteJsToAndroid(PaletteJsToAndroid paletteJsToAndroid) {
        Intrinsics.checkParameterIsNotNull(paletteJsToAndroid, "<set-?>");
        this.paletteJsToAndroid = paletteJsToAndroid;
    }

    public final CommonWebView getWebView() {
        CommonWebView view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
        }

        return view;
    }

    public final void setWebView(CommonWebView webView) {
        Intrinsics.checkParameterIsNotNull(webView, "<set-?>");
        this.webView = webView;
    }

    public PaletteCanvasView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.initViews(context);
    }

    public PaletteCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
        this.initViews(context);
    }
}
