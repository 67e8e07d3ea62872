package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.cyvaza.xuecheng.data.bo.room.FullScreenRtQuestionBo;
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import com.cyvaza.xuecheng.utils.Logger;
import unnamed.ViewUtils;
import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import kotlin.Metadata;
import com.cyvaza.xuecheng.helper.LogWriter;
import com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0r\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\b\u0003\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0010*\u0002\u0018\u001b\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010%\u001a\u00020&2\u0006\u0010\u001d\u001a\u00020\u001eJ\u000e\u0010'\u001a\u00020&2\u0006\u0010\u0007\u001a\u00020\bJ\b\u0010(\u001a\u00020&H\u0014J\b\u0010)\u001a\u00020&H\u0014J\u0010\u0010*\u001a\u00020&2\b\u0010+\u001a\u0004\u0018\u00010\u0011J\u0006\u0010,\u001a\u00020&J\u0016\u0010-\u001a\u00020&2\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\u001d\u001a\u00020\u001eJ\u0012\u0010.\u001a\u00020&2\b\u0010/\u001a\u0004\u0018\u00010\u0011H\u0002J\u0010\u00100\u001a\u00020&2\u0006\u0010/\u001a\u00020\u0011H\u0002J\u000e\u00101\u001a\u00020&2\u0006\u0010\u001f\u001a\u00020 J\u0010\u00102\u001a\u00020&2\b\u00103\u001a\u0004\u0018\u00010\nJ\u000e\u00104\u001a\u00020&2\u0006\u00105\u001a\u00020\u0011R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0013X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0014\u001a\u00020\u0015X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0016\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0017\u001a\u00020\u0018X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0019R\u0010\u0010\u001a\u001a\u00020\u001bX\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u001cR\u000e\u0010\u001d\u001a\u00020\u001eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u001f\u001a\u0004\u0018\u00010 X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010!\u001a\u0004\u0018\u00010\"X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010#\u001a\u00020$X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00066", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FullScreenRtQuestionLayout;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "currentTime", "", "fullScreenRtQuestionBo", "Lcom/cyvaza/xuecheng/data/bo/room/FullScreenRtQuestionBo;", "isPlaybackMode", "", "isUrlLoadSuccess", "jsToAndroid", "Lcom/cyvaza/xuecheng/ui/activitys/h5/JsToAndroid;", "mCurrentUrl", "", "mHandler", "Landroid/os/Handler;", "mRetryTask", "Ljava/lang/Runnable;", "preLoadUrl", "preUrlObserver", "com/cyvaza/xuecheng/ui/activitys/study/room/widget/FullScreenRtQuestionLayout$preUrlObserver$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FullScreenRtQuestionLayout$preUrlObserver$1;", "primerTestObserver", "com/cyvaza/xuecheng/ui/activitys/study/room/widget/FullScreenRtQuestionLayout$primerTestObserver$1", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FullScreenRtQuestionLayout$primerTestObserver$1;", "rate", "", "roomActivity", "Lcom/cyvaza/xuecheng/ui/activitys/study/room/StudyLiveRoomActivity;", "rtQuestionBo", "Lcom/cyvaza/xuecheng/data/bo/room/RtQuestionBo;", "webView", "Lcom/cyvaza/xuecheng/common/widget/CommonWebView;", "observeMediaPlayerRate", "", "observeMediaPlayerSeeking", "onAttachedToWindow", "onDetachedFromWindow", "onImageSelected", "path", "releaseWebView", "setCurrentPlaybackInfo", "setPreLoadUrl", "url", "setPrimerTestUrl", "setRoomActiviy", "setRoomTestBo", "newRoomTestBo", "setRtQuestionJson", "json", "app_release"}, mv = {1, 1, 15})
public final class FullScreenRtQuestionLayout extends FrameLayout {
    public FullScreenRtQuestionBo fullScreenRtQuestionBo;
    public final JsToAndroid jsToAndroid;
    public boolean isUrlLoadSuccess;
    public String primerTestUrl;
    public CommonWebView webView;
    public StudyLiveRoomActivity roomActivity;
    public RtQuestionBo rtQuestionBo;
    public final FullScreenRtQuestionLayout.PreLoadUrlObserver preUrlObserver = new FullScreenRtQuestionLayout.PreLoadUrlObserver();
    public final FullScreenRtQuestionLayout.FullScreenBoObserver primerTestObserver = new FullScreenRtQuestionLayout.FullScreenBoObserver();
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    // Reloads the preload URL, or the current question's URL, after a load error
    public final Runnable mRetryTask = new Runnable() {
        @Override
        public final void run() {
            String preLoad = FullScreenRtQuestionLayout.this.preLoadUrl;
            String url;
            FullScreenRtQuestionLayout layout;
            if (TextUtils.isEmpty(preLoad)) {
                FullScreenRtQuestionBo bo = FullScreenRtQuestionLayout.this.fullScreenRtQuestionBo;
                if (bo == null) {
                    return;
                }

                FullScreenRtQuestionLayout.this.primerTestUrl = null;
                layout = FullScreenRtQuestionLayout.this;
                url = bo.getUrl();
            } else {
                FullScreenRtQuestionLayout.this.primerTestUrl = null;
                layout = FullScreenRtQuestionLayout.this;
                if (preLoad == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                url = preLoad;
            }

            layout.setPrimerTestUrl(url);
        }
    };
    public String preLoadUrl;

    private final void setPreLoadUrl(String url) {
        Logger.d("setPreLoadUrl: " + url, new Object[0]);
        if (TextUtils.equals(url, this.preLoadUrl)) {
            return;
        } else {
            this.preLoadUrl = url;
            if (!TextUtils.isEmpty(url)) {
                if (url == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                this.setPrimerTestUrl(url);
            } else {
                ViewUtils.hide(this);
            }
        }
    }

    private final void setPrimerTestUrl(String url) {
        if (!TextUtils.equals(this.primerTestUrl, url)) {
            LogWriter.saveImLog("加载全屏互动题URL(preLoad=" + !TextUtils.isEmpty(this.preLoadUrl) + ")：" + url);
            this.isUrlLoadSuccess = false;
            this.primerTestUrl = url;
            Logger.d("setPrimerTestUrl: " + url, new Object[0]);
            this.webView.setUrl(url);
        }
    }

    public final void releaseWebView() {
        this.mHandler.removeCallbacks(this.mRetryTask);
        this.removeAllViews();
        this.webView.destroyWebView();
    }

    public final void observeMediaPlayerRate(float rate) {
        this.jsToAndroid.notifyMediaPlayerRate(rate);
    }

    public final void observeMediaPlayerSeeking(long currentTime) {
        this.jsToAndroid.notifySeeking(currentTime);
    }

    public final void setCurrentPlaybackInfo(long currentTime, float rate) {
        this.jsToAndroid.updatePlaybackRate(currentTime, rate);
    }

    public final void onImageSelected(String path) {
        Logger.d("onImageSelected: " + path, new Object[0]);
        if (this.fullScreenRtQuestionBo != null) {
            this.webView.onImageSelected(path);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StudyLiveRoomStateManager.INSTANCE.fullScreenRtQuestion().observeForever(this.primerTestObserver);
        StudyLiveRoomStateManager.INSTANCE.getPreLoadUrlLiveData().observeForever(this.preUrlObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.fullScreenRtQuestion().removeObserver(this.primerTestObserver);
        StudyLiveRoomStateManager.INSTANCE.getPreLoadUrlLiveData().removeObserver(this.preUrlObserver);
    }

    public final void setRoomActiviy(StudyLiveRoomActivity roomActivity) {
        Intrinsics.checkParameterIsNotNull(roomActivity, "roomActivity");
        this.roomActivity = roomActivity;
    }

    public final void setRoomTestBo(FullScreenRtQuestionBo newRoomTestBo) {
        Logger.d("setRoomTestBo: " + newRoomTestBo, new Object[0]);
        String url;
        if (newRoomTestBo != null && newRoomTestBo.getRtQuestionId() > 0L && !newRoomTestBo.isReview()) {
            FullScreenRtQuestionBo currentBo = this.fullScreenRtQuestionBo;
            if (currentBo == null || currentBo.getRtQuestionId() != newRoomTestBo.getRtQuestionId()) {
                url = newRoomTestBo.getUrl();
            } else {
                url = "";
            }
        } else {
            this.primerTestUrl = null;
            ViewUtils.hide(this);
            url = "";
        }

        this.fullScreenRtQuestionBo = newRoomTestBo;
        if (!TextUtils.isEmpty(url)) {
            this.setPrimerTestUrl(url);
        }

    }

    public final void setRtQuestionJson(String json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Logger.d("setRtQuestionJson: " + json, new Object[0]);
        if (TextUtils.isEmpty(this.preLoadUrl)) {
            this.jsToAndroid.setQuestionLoadArgs(json);
        } else {
            this.jsToAndroid.setLoadQuestionArgs(json);
        }

    }

    public FullScreenRtQuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.webView = new CommonWebView(context, null);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        this.addView(this.webView, layoutParams);
        this.webView.setLayerType(2, null);
        this.jsToAndroid = this.webView.addDefaultJsToAndroid();
        this.webView.setOnWebViewCallback(new CommonWebView.OnWebViewCallback() {
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Intrinsics.checkParameterIsNotNull(valueCallback, "valueCallback");
                Intrinsics.checkParameterIsNotNull(acceptType, "acceptType");
                Intrinsics.checkParameterIsNotNull(capture, "capture");
                StudyLiveRoomActivity activity = FullScreenRtQuestionLayout.this.roomActivity;
                if (activity != null) {
                    activity.openImageAlbum();
                }

            }

            @Override
            public boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Intrinsics.checkParameterIsNotNull(webView, "webView");
                Intrinsics.checkParameterIsNotNull(filePathCallback, "filePathCallback");
                Intrinsics.checkParameterIsNotNull(fileChooserParams, "fileChooserParams");
                StudyLiveRoomActivity activity = FullScreenRtQuestionLayout.this.roomActivity;
                if (activity != null) {
                    activity.openFileChooser();
                }
                return true;
            }

            @Override
            public void onProgressChanged2(WebView view, int progress) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Logger.d("onProgressChanged: " + progress, new Object[0]);
                FullScreenRtQuestionBo bo = FullScreenRtQuestionLayout.this.fullScreenRtQuestionBo;
                if (progress == 100) {
                    FullScreenRtQuestionLayout.this.isUrlLoadSuccess = true;
                    Logger.d("网页加载完成：" + FullScreenRtQuestionLayout.this.primerTestUrl, new Object[0]);
                    if (bo != null && bo.getRtQuestionId() > 0L && !bo.isReview()) {
                        Logger.d("当前有互动题，直接显示", new Object[0]);
                        ViewUtils.show(FullScreenRtQuestionLayout.this);
                    } else {
                        Logger.d("当前没有互动题，不显示", new Object[0]);
                        ViewUtils.hide(FullScreenRtQuestionLayout.this);
                    }

                    LogWriter.saveImLog("全屏互动题加载成功：" + FullScreenRtQuestionLayout.this.primerTestUrl + ", isShow=false");
                }
            }

            @Override
            public void onReceivedTitle2(WebView view, String title) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Intrinsics.checkParameterIsNotNull(title, "title");
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Intrinsics.checkParameterIsNotNull(description, "description");
                Intrinsics.checkParameterIsNotNull(failingUrl, "failingUrl");
                Logger.d("onReceivedError: " + errorCode + ' ' + description, new Object[0]);
                FullScreenRtQuestionLayout.this.mHandler.postDelayed(FullScreenRtQuestionLayout.this.mRetryTask, 2000L);
            }
        });
    }

    public FullScreenRtQuestionLayout(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public static final FullScreenRtQuestionBo access$getFullScreenRtQuestionBo$p(FullScreenRtQuestionLayout $this) {
        return $this.fullScreenRtQuestionBo;
    }

    public static final void access$setFullScreenRtQuestionBo$p(FullScreenRtQuestionLayout $this, FullScreenRtQuestionBo bo) {
        $this.fullScreenRtQuestionBo = bo;
    }

    public static final void access$setRtQuestionBo$p(FullScreenRtQuestionLayout $this, RtQuestionBo bo) {
        $this.rtQuestionBo = bo;
    }

    public static final void access$setPrimerTestUrl$p(FullScreenRtQuestionLayout $this, String url) {
        $this.primerTestUrl = url;
    }

    public static final void access$setUrlLoadSuccess$p(FullScreenRtQuestionLayout $this, boolean success) {
        $this.isUrlLoadSuccess = success;
    }

    public static final JsToAndroid access$getJsToAndroid$p(FullScreenRtQuestionLayout $this) {
        return $this.jsToAndroid;
    }

    public static final void access$setPreLoadUrl$p(FullScreenRtQuestionLayout $this, String url) {
        $this.setPreLoadUrl(url);
    }

    public static final String access$getPrimerTestUrl$p(FullScreenRtQuestionLayout $this) {
        return $this.primerTestUrl;
    }

    public static final void access$setPrimerTestUrl(FullScreenRtQuestionLayout $this, String url) {
        $this.setPrimerTestUrl(url);
    }

    public static final Handler access$getMHandler$p(FullScreenRtQuestionLayout $this) {
        return $this.mHandler;
    }

    public static final Runnable access$getMRetryTask$p(FullScreenRtQuestionLayout $this) {
        return $this.mRetryTask;
    }

    public static final String access$getPreLoadUrl$p(FullScreenRtQuestionLayout $this) {
        return $this.preLoadUrl;
    }

    public static final StudyLiveRoomActivity access$getRoomActivity$p(FullScreenRtQuestionLayout $this) {
        return $this.roomActivity;
    }

    public static final RtQuestionBo access$getRtQuestionBo$p(FullScreenRtQuestionLayout $this) {
        return $this.rtQuestionBo;
    }

    public static final boolean access$isUrlLoadSuccess$p(FullScreenRtQuestionLayout $this) {
        return $this.isUrlLoadSuccess;
    }

    private final class FullScreenBoObserver implements Observer<FullScreenRtQuestionBo> {
        @Override
        public void onChanged(FullScreenRtQuestionBo questionBo) {
            FullScreenRtQuestionLayout.this.post(new Runnable() {
                @Override
                public final void run() {
                    FullScreenRtQuestionBo bo = questionBo;
                    FullScreenRtQuestionLayout.access$setRtQuestionBo$p(FullScreenRtQuestionLayout.this, bo != null ? bo.getRtQuestion() : null);
                    if (FullScreenRtQuestionLayout.access$getRtQuestionBo$p(FullScreenRtQuestionLayout.this) != null) {
                        FullScreenRtQuestionLayout layout = FullScreenRtQuestionLayout.this;
                        String json;
                        if (questionBo == null || (json = questionBo.getJson()) == null) {
                            json = "";
                        }

                        layout.setRtQuestionJson(json);
                    }

                    StringBuilder builder = new StringBuilder();
                    Logger.d(builder.append("isReview: ").append(bo != null ? bo.isReview() : false).toString(), new Object[0]);
                    if (TextUtils.isEmpty(FullScreenRtQuestionLayout.access$getPreLoadUrl$p(FullScreenRtQuestionLayout.this))) {
                        FullScreenRtQuestionLayout.this.setRoomTestBo(questionBo);
                    } else {
                        FullScreenRtQuestionBo currentBo = FullScreenRtQuestionLayout.access$getFullScreenRtQuestionBo$p(FullScreenRtQuestionLayout.this);
                        long currentId = currentBo != null ? currentBo.getRtQuestionId() : 0L;
                        long newId = bo != null ? bo.getRtQuestionId() : 0L;

                        if (currentId > 0L && newId <= 0L) {
                            FullScreenRtQuestionLayout.access$getJsToAndroid$p(FullScreenRtQuestionLayout.this).notifyUnloadQuestion();
                        }

                        FullScreenRtQuestionLayout.access$setFullScreenRtQuestionBo$p(FullScreenRtQuestionLayout.this, questionBo);
                        boolean isReview = bo != null ? bo.isReview() : false;

                        RtQuestionBo rtQuestion = FullScreenRtQuestionLayout.access$getRtQuestionBo$p(FullScreenRtQuestionLayout.this);
                        if (rtQuestion != null && FullScreenRtQuestionLayout.access$isUrlLoadSuccess$p(FullScreenRtQuestionLayout.this) && rtQuestion.getRtQuestionId() > 0L && !isReview) {
                            Logger.d("直接显示", new Object[0]);
                            LogWriter.saveImLog("已预加载，直接显示全屏互动题：" + rtQuestion.getRtQuestionId());
                            ViewUtils.show(FullScreenRtQuestionLayout.this);
                        }
                    }

                    if (bo == null || bo.getRtQuestionId() <= 0L || questionBo.isReview()) {
                        Logger.d("隐藏", new Object[0]);
                        ViewUtils.hide(FullScreenRtQuestionLayout.this);
                    }
                }
            });
        }

        FullScreenBoObserver() {
        }
    }

    private final class PreLoadUrlObserver implements Observer<String> {
        @Override
        public void onChanged(String t) {
            FullScreenRtQuestionLayout.access$setPreLoadUrl$p(FullScreenRtQuestionLayout.this, t);
        }
    }
}
