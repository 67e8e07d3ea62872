/*
 * Hosts a full-size web view for an in-room test and shows it only while the room state holds a
 * test with a positive id. Changes to the room test arrive through primerTestObserver and go into
 * setRoomTestBo. setRoomTestBo decides whether to load a new url through setPrimerTestUrl and
 * tells the page the new status. Messages posted by the page to close the test or grant flowers
 * are turned into UI-thread tasks. The file chooser requests go to the room activity, which must
 * be set with setRoomActiviy for them to do anything. Load errors schedule RetryTask on a
 * main-looper handler one second later.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.cyvaza.xuecheng.data.bo.room.RoomTestBo;
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import unnamed.FunctionRunnable;
import com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid;
import kotlin.jvm.internal.Lambda;
import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager;
import kotlin.Unit;
import unnamed.ViewUtils;

public final class PrimerTestLayout extends FrameLayout {

    public CommonWebView webView;
    public StudyLiveRoomActivity roomActivity;
    public String mCurrentUrl;
    public RoomTestBo roomTestBo;
    public final JsToAndroid jsToAndroid;


    public PrimerTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new CommonWebView(context, null);
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        addView(webView, layoutParams);
        // The web view draws on a software layer instead of a hardware layer.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        jsToAndroid = webView.addDefaultJsToAndroid();
        jsToAndroid.setJsPostMessageInterceptor(new JsToAndroid.JsPostMessageInterceptor() {
            @Override
            public final boolean onPostMessage(String action, String data) {
                Logger.log("onPostMessage: " + action, new Object[0]);
                if (TextUtils.equals(action, "closeTestingView")) {
                    Activity activity = getRoomActivity(PrimerTestLayout.this);
                    if (activity != null) {
                        activity.runOnUiThread(ClosePrimerTestTask.INSTANCE);
                    }
                    return true;
                } else if (TextUtils.equals(action, "getFlowers")) {
                    Activity activity = getRoomActivity(PrimerTestLayout.this);
                    if (activity != null) {
                        activity.runOnUiThread(new FlowerRewardTask(data));
                    }
                }
                return false;
            }
        });
        webView.setOnWebViewCallback(new CommonWebView.OnWebViewCallback() {
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                StudyLiveRoomActivity activity = getRoomActivity(PrimerTestLayout.this);
                if (activity != null) {
                    activity.openImageAlbum();
                }
            }

            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                Logger.log("onProgressChanged: " + newProgress, new Object[0]);
                // The layout becomes visible only once the page has fully loaded and a test is
                // still current. This avoids showing a half-loaded page or a page whose test has
                // already closed.
                if (newProgress == 100 && getRoomTestBo(PrimerTestLayout.this) != null) {
                    ViewUtils.show(PrimerTestLayout.this);
                }
            }

            @Override
            public boolean onShowFileChooser2(WebView webview, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                StudyLiveRoomActivity activity;
                activity = getRoomActivity(PrimerTestLayout.this);
                if (activity != null) {
                    activity.openFileChooser();
                }
                return true;
            }

            @Override
            public void onReceivedTitle2(WebView view, String title) {
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("onReceivedError: " + errorCode + ' ' + description, new Object[0]);
                Handler myHandler = PrimerTestLayout.getMyHandler(PrimerTestLayout.this);
                // Each error schedules its own retry, so a page that keeps failing is retried
                // about once per second for as long as the retry still matches the current test.
                Function0<Unit> retryTask = getRetryTask(PrimerTestLayout.this);
                // Retry loading the page one second after the error.
                myHandler.postDelayed((Runnable) (retryTask != null ? new FunctionRunnable(
                        retryTask) : null), 1000);
            }
        });
    }

    // Kotlin default-argument constructor: bit 2 of the mask means the attribute set was omitted.
    public PrimerTestLayout(Context context, AttributeSet attrs, int defStyle, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (defStyle & 2) != 0 ? null : attrs);
    }


    public final Observer<RoomTestBo> primerTestObserver = new Observer<RoomTestBo>() {
        @Override
        public void onChanged(RoomTestBo roomTestBo) {
            setRoomTestBo(roomTestBo);
        }
    };

    /**
     * Field initializers run before the constructor body, so myHandler and retryTask already exist
     * when the web view callbacks are installed.
     */
    public final Handler myHandler = new Handler(Looper.getMainLooper());

    public final Function0<Unit> retryTask = new RetryTask();

    /**
     * These static accessors give the anonymous callbacks and RetryTask access to the layout's
     * fields.
     */
    public static final String getCurrentUrl(PrimerTestLayout layout) {
        return layout.mCurrentUrl;
    }

    public static final void setCurrentUrl(PrimerTestLayout layout, String url) {
        layout.mCurrentUrl = url;
    }

    public static final Handler getMyHandler(PrimerTestLayout layout) {
        return layout.myHandler;
    }

    public static final Function0<Unit> getRetryTask(PrimerTestLayout layout) {
        return layout.retryTask;
    }

    public static final StudyLiveRoomActivity getRoomActivity(PrimerTestLayout layout) {
        return layout.roomActivity;
    }

    public static final RoomTestBo getRoomTestBo(PrimerTestLayout layout) {
        return layout.roomTestBo;
    }

    /**
     * Views are removed before the web view is destroyed. After this call, setting a new url would
     * act on a destroyed web view.
     */
    public final void releaseWebView() {
        removeAllViews();
        webView.destroyWebView();
    }

    public final void setRoomActiviy(StudyLiveRoomActivity roomActivity) {
        this.roomActivity = roomActivity;
    }

    /**
     * Selected images are only forwarded while a test is active, so a selection that arrives after
     * the test closed is dropped.
     */
    public final void onImageSelected(String path) {
        Logger.log("onImageSelected: " + path, new Object[0]);
        if (roomTestBo != null) {
            webView.onImageSelected(path);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        StudyLiveRoomStateManager.INSTANCE.getRoomTestLiveData().observeForever(primerTestObserver);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StudyLiveRoomStateManager.INSTANCE.getRoomTestLiveData().removeObserver(primerTestObserver);
    }

    /**
     * Loading is skipped when the url equals the one already loaded. To force a reload, callers
     * first set mCurrentUrl to null, as RetryTask and the no-test branch of setRoomTestBo do.
     */
    public final void setPrimerTestUrl(String url) {
        if (TextUtils.equals(mCurrentUrl, url)) {
            return;
        }
        mCurrentUrl = url;
        Logger.log("setPrimerTestUrl: " + url, new Object[0]);
        webView.setUrl(url);
    }

    /**
     * Example: going from id 5 to id 5 with a new status only notifies the page. Going from id 5
     * to id 6 also loads test 6's url. Going to id 0 or to null hides the layout and clears
     * mCurrentUrl, so a later test with the same url loads again.
     */
    public final void setRoomTestBo(RoomTestBo newRoomTestBo) {
        String newUrl = "";
        Logger.log("setRoomTestBo: " + newRoomTestBo, new Object[0]);
        if (newRoomTestBo == null || newRoomTestBo.getId() <= 0) {
            this.mCurrentUrl = null;
            ViewUtils.hide(this);
        } else {
            RoomTestBo currentBo = this.roomTestBo;
            if (currentBo == null || currentBo.getId() != newRoomTestBo.getId()) {
                newUrl = newRoomTestBo.getUrl();
            }
            jsToAndroid.onObserveTestingStatusChange(newRoomTestBo.getId(), newRoomTestBo.getStatus());
        }
        // roomTestBo is stored before the url is loaded, so the progress callback sees the new
        // test when the page reaches 100.
        this.roomTestBo = newRoomTestBo;
        if (!TextUtils.isEmpty(newUrl)) {
            setPrimerTestUrl(newUrl);
        }
    }

    /**
     * Reloads the test page when the url that failed is still the current test's url.
     */
    private final class RetryTask extends Lambda<Unit> implements Function0<Unit> {
        RetryTask() {
            super(0);
        }

        @Override
        public Unit invoke() {
            checkPrimerTestUrl();
            return Unit.INSTANCE;
        }

        private final void checkPrimerTestUrl() {
            RoomTestBo bo = PrimerTestLayout.this.roomTestBo;
            // After the test closes, mCurrentUrl is null, and after the test changes, it holds a
            // different url. In both cases this check fails and the stale retry does nothing.
            if (bo != null && TextUtils.equals(PrimerTestLayout.getCurrentUrl(PrimerTestLayout.this), bo.getUrl())) {
                PrimerTestLayout.setCurrentUrl(PrimerTestLayout.this, null);
                PrimerTestLayout.this.setPrimerTestUrl(bo.getUrl());
            }
        }
    }


}
