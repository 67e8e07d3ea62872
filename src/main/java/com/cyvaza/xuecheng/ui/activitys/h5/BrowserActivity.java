/*
 * Shows a web page in a CommonWebView and keeps the toolbar, progress bar and back/forward
 * controls in step with it. initView reads the "url" extra, gives it to the web view, attaches the
 * JavaScript bridge and web callbacks, then starts the load. Through the bridge the page can put
 * an icon or text button on the toolbar's right side, and taps on it go back to the bridge.
 * mLastUrl records the URL those buttons belong to, and they are cleared when the page URL moves
 * away from it. File chooser requests open a photo dialog whose result goes back to the web view.
 * The Companion sends video URLs to a video player instead of this screen.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseImageSelectActivity;
import com.cyvaza.xuecheng.common.base.BaseMvpView;
import com.cyvaza.xuecheng.common.base.BaseViewModel;
import com.cyvaza.xuecheng.common.widget.CommonWebView;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity;
import com.cyvaza.xuecheng.ui.activitys.mine.ChoicePhotoDialog;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;
import com.cyvaza.xuecheng.utils.Logger;
import unnamed.ViewIds;

/**
 * Implements the bridge's view and message listener interfaces so setupWebView can register this
 * activity as the target of page-driven calls.
 */
public class BrowserActivity extends BaseImageSelectActivity<BaseMvpView, BrowserActivity.BrowserViewModel> implements BaseMvpView, JsToAndroid.OperateActivityView, JsToAndroid.OnJsPostMessageListener {

    public static final Companion Companion = new Companion();

    /**
     * Kotlin lazy: the dialog is built on the first getMChoicePhotoDialog call, and that same
     * instance is reused afterwards.
     */
    public final Lazy mChoicePhotoDialog = LazyKt.lazy(new Function0<ChoicePhotoDialog>() {
        @Override
        public ChoicePhotoDialog invoke() {
            return new ChoicePhotoDialog(BrowserActivity.this);
        }
    });

    /**
     * Filled from the intent in initView and must be non-null by the time initSonicEngine runs, or
     * that method throws.
     */
    public String mUrl;

    // 当前页面的 URL，用于与开始加载时页面的 URL 做比较，如果不同，则删除标题栏右边标签
    public String mLastUrl;
    /**
     * May stay null if the web view gives no bridge; every use below checks for null first.
     */
    public JsToAndroid mJsToAndroid;

    /**
     * Created on the first findCachedView call rather than here.
     */
    public HashMap<Integer, View> findViewCache;

    public final ChoicePhotoDialog getMChoicePhotoDialog() {
        return (ChoicePhotoDialog) mChoicePhotoDialog.getValue();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing intent or extra leaves mUrl null, which makes initSonicEngine throw.
        mUrl = intent != null ? intent.getStringExtra("url") : null;
        Logger.d("url：" + mUrl);

        // The URL is set on the web view, then the bridge and callbacks are attached, all before
        // loadHtml starts the load.
        initSonicEngine();

        setupWebView();

        loadHtml();

        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            View errorView = multiStateView.getErrorView();
            if (errorView != null) {
                // Tapping the error view retries the same URL.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadHtml();
                    }
                });
            }
        }

        View backLayout = (FrameLayout) findCachedView(ViewIds.h5_back_layout);
        // Back and forward taps are each limited to one per 300 ms.
        backLayout.setOnClickListener(new BackClickListener(backLayout, 300L, this));

        View nextLayout = (FrameLayout) findCachedView(ViewIds.h5_next_layout);
        nextLayout.setOnClickListener(new ForwardClickListener(nextLayout, 300L, this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public Class<BrowserViewModel> providerVMClass() {
        return BrowserViewModel.class;
    }

    public final void initSonicEngine() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        CommonWebView webView = (CommonWebView) findCachedView(ViewIds.web_view);
        String url = mUrl;
        // Fails fast with a NullPointerException when no URL was passed.
        if (url == null) {
            throw new NullPointerException();
        }
        webView.setUrl(url, false, true);
    }

    public final void loadHtml() {
        // Shows the loading state before asking the web view to load.
        showLoadingView();
        ((CommonWebView) findCachedView(ViewIds.web_view)).startLoad();
    }

    public final void onHtmlLoadError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.logException(new Exception("onHtmlLoadError webView url: " + view.getUrl()));
        Logger.logException(new Exception("onHtmlLoadError webView origin url: " + view.getOriginalUrl()));
        Logger.logException(new Exception("onHtmlLoadError failingUrl: " + failingUrl));
        // Only a failure of the page's own URL switches to the error view. For example, a failing
        // image inside the page has a failingUrl different from view.getUrl(), so the page stays
        // shown.
        if (!(TextUtils.equals(failingUrl, view.getUrl()))) {
            // 监测到的网络错误的 URL 与当前页面加载的 URL 不一致
            return;
        }

        setTitle("网络错误");
        showErrorView();
    }

    @Override
    public void onImageCancel() {
        // Passes a null path to the web view so that it gets a result even though no image was
        // chosen.
        getMChoicePhotoDialog().dismiss();
        ((CommonWebView) findCachedView(ViewIds.web_view)).onImageSelected((String) null);
    }

    @Override
    public void setRightImageIcon(final String resName) {
        Logger.d("setRightImageIcon: " + resName);
        // Page calls are moved onto the UI thread before the toolbar is changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRightAllViews();

                // Marks the current URL as the owner of the new icon, so that progress and finish
                // callbacks keep it until the URL changes.
                mLastUrl = ((CommonWebView) findCachedView(ViewIds.web_view)).getUrl();
                int resId = getResources().getIdentifier(resName, "drawable", getPackageName());
                // getIdentifier returns 0 when no drawable has that name. In that case the old
                // items are still removed, but no icon is added.
                if (resId > 0) {
                    CustomToolbar toolbar = getToolbar();
                    if (toolbar != null) {
                        toolbar.addRightIconItem(resId, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JsToAndroid jsToAndroid = mJsToAndroid;
                                if (jsToAndroid != null) {
                                    jsToAndroid.onClickRightButton();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void removeRightButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRightAllViews();
            }
        });
    }

    @Override
    public void setRightButtonText(final String text) {
        Logger.d("setRightButtonText: " + text);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRightAllViews();

                mLastUrl = ((CommonWebView) findCachedView(ViewIds.web_view)).getUrl();
                CustomToolbar toolbar = getToolbar();
                if (toolbar != null) {
                    // A null text throws inside this UI-thread runnable rather than in the caller.
                    if (text == null) {
                        throw new NullPointerException();
                    }
                    toolbar.addRightTextItem(text, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsToAndroid jsToAndroid = mJsToAndroid;
                            if (jsToAndroid != null) {
                                jsToAndroid.onClickRightButton();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onJsPostMessage(String function, JSONObject jsonObject) {
        // Messages posted by the page are only logged here.
        Logger.d("function=" + function + ", json=" + jsonObject);
    }

    // 页面加载完毕
    public final void onPageLoadingFinish() {
        CommonWebView webView = (CommonWebView) findCachedView(ViewIds.web_view);
        // 处理 URL 改变后标题栏右边图标的处理
        // 如果当前 URL 与开始加载时的 URL 不同，说明已经重定向到新的 URL
        if (!TextUtils.equals(mLastUrl, webView.getUrl())) {
            removeRightAllViews();
        }
        // Updated after the comparison so that the next load compares against the page that just
        // finished.
        mLastUrl = webView.getUrl();

        Logger.d("onPageLoadingFinish: " + webView.getUrl());

        // The controls bar is shown only when there is history in either direction. Each icon uses
        // its _s drawable when that move is possible and its _n drawable otherwise. For example,
        // after following one link, back is _s and next is _n.
        if (webView.canGoBack() || webView.canGoForward()) {
            ((FrameLayout) findCachedView(ViewIds.h5_opt_layout)).setVisibility(View.VISIBLE);
            ((ImageView) findCachedView(ViewIds.h5_back_icon)).setImageResource(webView.canGoBack() ? R.drawable.h5_back_s : R.drawable.h5_back_n);
            ((ImageView) findCachedView(ViewIds.h5_next_icon)).setImageResource(webView.canGoForward() ? R.drawable.h5_next_s : R.drawable.h5_next_n);
        } else {
            ((FrameLayout) findCachedView(ViewIds.h5_opt_layout)).setVisibility(View.GONE);
        }
    }

    /**
     * Safe to call when the toolbar or its right container is missing, so navigation and page
     * callbacks can call it freely.
     */
    public final void removeRightAllViews() {
        CustomToolbar toolbar = getToolbar();
        if (toolbar != null) {
            LinearLayout rightMenuContainer = toolbar.getRightMenuContainer();
            if (rightMenuContainer != null) {
                rightMenuContainer.removeAllViews();
            }
        }
    }

    public final void setupWebView() {
        CommonWebView webView = (CommonWebView) findCachedView(ViewIds.web_view);
        // 添加 JsToAndroid
        mJsToAndroid = webView.addDefaultJsToAndroid();
        // setupWebView registers this activity with the bridge for both toolbar calls and posted
        // messages.
        if (mJsToAndroid != null) {
            mJsToAndroid.setmOperateActivityView(this);
            mJsToAndroid.setOnJsPostMessageListener(this);
        }

        webView.setOnWebViewCallback(new CommonWebView.OnWebViewCallback() {
            @Override
            public void onOpenFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // This chooser path opens the album directly, without the camera/album dialog, and
                // does not keep valueCallback here.
                openImageAlbum();
            }

            @Override
            public void onProgressChanged2(WebView view, int newProgress) {
                // 拦截进度加载
                Logger.d("onProgressChanged: " + newProgress);
                // A progress of 100 is treated as page finished: the bar is hidden, the page title
                // is applied, and the back/forward state is refreshed.
                if (newProgress == 100) {
                    // 网页加载完成
                    ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    String title = view.getTitle();
                    BrowserActivity.this.setTitle(title);

                    onPageLoadingFinish();
                } else {
                    // 网页加载中

                    Logger.d("mLastUrl: " + mLastUrl);
                    Logger.d("newUrl: " + view.getUrl());

                    // 链接发生改变
                    if (!TextUtils.equals(mLastUrl, view.getUrl())) {
                        // Clears toolbar items as soon as a new URL starts loading, not only when
                        // it finishes.
                        removeRightAllViews();
                    }

                    // 没有加载
                    ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                    // Shows the bar again when a new load starts after an earlier one hid it.
                    if (progressBar == null || progressBar.getVisibility() != View.VISIBLE) {
                        ProgressBar hiddenBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                        if (hiddenBar != null) {
                            hiddenBar.setVisibility(View.VISIBLE);
                        }
                    }

                    ProgressBar currentBar = (ProgressBar) findCachedView(ViewIds.progressBar);
                    if (currentBar != null) {
                        currentBar.setProgress(newProgress);
                    }
                }
            }

            @Override
            public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
                Logger.d("onReceivedError: " + errorCode + " " + description + " " + failingUrl);
                // Every error is logged here; onHtmlLoadError decides whether it affects the whole
                // page.
                onHtmlLoadError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the web view that the chooser is handled. The chosen path
                // reaches the page through onImageSelected, or onImageCancel if the dialog is
                // closed.
                showChoicePhotoDialog();
                return true;
            }

            @Override
            public void onReceivedTitle2(WebView view, String title) {
                // Keeps the screen title in step with the page's document title as soon as it is
                // known.
                BrowserActivity.this.setTitle(title);
            }
        });
    }

    // 按 id 缓存查找到的 View
    @Override
    public View findCachedView(int id) {
        // Each id is looked up once with findViewById, and later calls reuse the stored View.
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    public final void showChoicePhotoDialog() {
        getMChoicePhotoDialog().setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera(false);
            }
        });
        getMChoicePhotoDialog().setOnAlbumClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImageAlbum(false);
            }
        });
        // Closing the dialog in any way goes through onImageCancel, so the web view always gets an
        // answer.
        getMChoicePhotoDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 关闭窗口
                onImageCancel();
            }
        });
        getMChoicePhotoDialog().show();
    }

    @Override
    public void onImageSelected(String path) {
        // Closes the dialog first, then gives the chosen path to the web view.
        getMChoicePhotoDialog().dismiss();
        ((CommonWebView) findCachedView(ViewIds.web_view)).onImageSelected(path);
    }

    @Override
    public void onDestroy() {
        CommonWebView webView = (CommonWebView) findCachedView(ViewIds.web_view);
        if (webView != null) {
            // The web view is destroyed before super.onDestroy runs.
            webView.destroyWebView();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        JsToAndroid jsToAndroid = mJsToAndroid;
        if (jsToAndroid != null) {
            // Pause and resume are forwarded to the bridge after the activity's own lifecycle
            // step.
            jsToAndroid.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        JsToAndroid jsToAndroid = mJsToAndroid;
        if (jsToAndroid != null) {
            jsToAndroid.onResume();
        }
    }

    /**
     * The page makes its own requests, so this screen's view model holds only the shared request state.
     */
    public static final class BrowserViewModel extends BaseViewModel<BaseMvpView> {
    }

    public static void start(Context context, String url) {
        // Static entry point that uses the same routing as Companion.launch.
        Companion.launch(context, url);
    }

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, String url) {
            launch(context, url);
        }

        public final void launch(Context context, String url) {
            // Video URLs open the player screen and never create this activity.
            if (isVideoUrl(url)) {
                ShowVideoPlayActivity.ActivityLauncher.launch(context, url, null);
                return;
            }

            Intent intent = new Intent(context, BrowserActivity.class);
            // initView reads this "url" extra back.
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        public final boolean isVideoUrl(String url) {
            // Null or empty URLs are never treated as video.
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            // 视频
            return url.endsWith(".mp4")
                    || url.endsWith(".mov")
                    || url.endsWith(".mpg")
                    || url.endsWith(".mpeg")
                    || url.endsWith(".mpe")
                    || url.endsWith(".3gp")
                    || url.endsWith(".flv")
                    || url.endsWith(".mkv")
                    || url.endsWith(".m4v");
        }
    }
}
