/*
 * Hosts a web page in a Tencent X5 web view and speeds up its loading with a VasSonic session.
 * initView reads the URL from the launching intent and creates a Sonic session for it, creating
 * the process-wide engine first if none exists. It then attaches a script bridge and the web-view
 * and chrome clients. Loading either goes through the bound Sonic session client or falls back to
 * a plain loadUrl. The clients report progress, titles, errors, page finish and resource requests,
 * and keep the pending file-chooser callback that the image-picking hooks later answer once. Page
 * scripts can reach back through the bridge to set or clear a toolbar right button.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.cyvaza.xuecheng.ui.activitys.mine.ChoicePhotoDialog;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionClient;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;
import java.util.HashMap;

import com.cyvaza.xuecheng.manager.AppSchemeNavManager;

import com.cyvaza.xuecheng.utils.Logger;

import unnamed.SonicSessionClientImpl;
import kotlin.text.StringsKt;
import unnamed.ViewIds;

/**
 * Implements the bridge's operate-view callbacks, so scripts on the page can change the toolbar's
 * right button and receive its clicks.
 */
public abstract class BrowserVMActivity<VM extends BaseViewModel<BaseMvpView>> extends BaseImageSelectActivity<BaseMvpView, VM>
        implements JsToAndroid.OperateActivityView {
    /**
     * Blank white page that onHtmlLoadError loads in place of a failed page, together with
     * mimeType and encoding.
     */
    public static String emptyPageHtml = "<html><body style='background-color:#ffffff;'></body></html>";
    public static String mimeType = "text/html";
    public static String encoding = "UTF-8";
    /**
     * Intent extra key whose string value becomes mUrl in initView.
     */
    private static final String INTENT_URL = "url";
    /**
     * At most one of these two is expected to be pending; onReceiveValue answers whichever is set
     * and then clears it, so each callback gets exactly one answer.
     */
    public ValueCallback<Uri> uploadMessage;//openFileChooser 选择文件的回调
    public ValueCallback<Uri[]> uploadMessageAboveL;//onShowFileChooser 选择文件的回调
    /**
     * Bridge object exposed to page scripts, also used to pass toolbar right-button clicks back to
     * the page.
     */
    public JsToAndroid mJsToAndroid;

    /**
     * Non-null only after createSession returned a session; while it is null, loadHtml loads mUrl
     * directly instead of through Sonic.
     */
    public SonicSessionClientImpl sonicSessionClient;
    public SonicSession sonicSession;

    /**
     * Must be non-null before initSonicEngine runs, which throws NullPointerException otherwise,
     * so starting without the "url" extra fails in initView.
     */
    public String mUrl;
    /**
     * Lazily created map from view id to the view found for it, filled by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_browser;
    }

    /**
     * Order matters: mUrl is read first because initSonicEngine creates the session for that URL
     * and throws if it is missing.
     */
    @Override
    public void initView() {
        Intent intent = getIntent();
        mUrl = intent != null ? intent.getStringExtra(INTENT_URL) : null;
        Logger.log("url：" + this.mUrl, new Object[0]);

        initSonicEngine();

        setupWebView();

        {
            // Tapping the error view retries the load through loadHtml, which also switches back
            // to the loading view.
            MultiStateView multiStateView = getMultiStateView();
            if (multiStateView != null) {
                View errorView = multiStateView.getErrorView();
                if (errorView != null) {
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            BrowserVMActivity.this.loadHtml();
                        }
                    });
                }
            }
        }

        FrameLayout h5_back_layout = (FrameLayout) _$_findCachedViewById(ViewIds.h5_back_layout);
        h5_back_layout.setOnClickListener(new BackButtonClickListener(h5_back_layout, 300L, this));

        FrameLayout h5_next_layout = (FrameLayout) _$_findCachedViewById(ViewIds.h5_next_layout);
        h5_next_layout.setOnClickListener(new ForwardButtonClickListener(h5_next_layout, 300L, this));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * 加载远程HTML文件
     */
    public final void loadHtml() {
        showLoadingView();

        if (sonicSessionClient != null) {
            SonicSessionClientImpl sonicSessionClientImpl = sonicSessionClient;
            if (sonicSessionClientImpl != null) {
                sonicSessionClientImpl.bindWebView((CommonWebView) _$_findCachedViewById(ViewIds.web_view));
            }
            SonicSessionClientImpl sonicSessionClientImpl2 = sonicSessionClient;
            if (sonicSessionClientImpl2 != null) {
                sonicSessionClientImpl2.clientReady();
            }
        } else {
            ((CommonWebView) _$_findCachedViewById(ViewIds.web_view)).loadUrl(mUrl);
        }
    }

    public final void initSonicEngine() {
        // Hardware acceleration is switched on for the window before the web view is used.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // isGetInstanceAllowed is false until an engine exists, so only the first activity creates
        // it, using this web view's user-agent string; later activities reuse the same global
        // instance.
        if (!SonicEngine.isGetInstanceAllowed()) {
            Application application = getApplication();
            CommonWebView web_view = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
            WebSettings settings = web_view.getSettings();
            SonicEngine.createInstance(new SonicRuntimeImpl(application, settings.getUserAgentString()), new SonicConfig.Builder().build());
        }
        // Reset here so that, if createSession returns null, the field stays null and loadHtml
        // takes the plain loadUrl path.
        sonicSessionClient = null;

        // Create SonicSession
        SonicSessionConfig.Builder sessionConfigBuilder = new SonicSessionConfig.Builder();
        sessionConfigBuilder.setSessionMode(0);

        SonicEngine sonicEngine = SonicEngine.getInstance();
        String str = mUrl;
        if (str == null) {
            throw new NullPointerException();
        }
        sonicSession = sonicEngine.createSession(str, sessionConfigBuilder.build());
        // createSession can return null; then no client is bound and sonicSession stays null,
        // which makes every Sonic branch in the web-view client a no-op.
        if (null != sonicSession) {
            sonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl());
        }
    }

    /**
     * Called when progress reaches 100. The back/forward bar is shown if the view can go either
     * way and hidden otherwise: on the first page both checks are false and the bar is GONE; after
     * following one link canGoBack is true and the bar appears.
     */
    public final void onPageLoadingFinish() {
        CommonWebView web_view = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
        Logger.log("onPageLoadingFinish: " + web_view.getUrl(), new Object[0]);

        CommonWebView web_view2 = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
        if (web_view2.canGoBack()) {
            showH5OptLayout();
        } else {
            CommonWebView web_view3 = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
            if (web_view3.canGoForward()) {
                showH5OptLayout();
            } else {
                FrameLayout h5_opt_layout = (FrameLayout) _$_findCachedViewById(ViewIds.h5_opt_layout);
                h5_opt_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The bridge is registered here, before any page is loaded, so scripts on the first page can
     * already call it.
     */
    public final void setupWebView() {
        WebView web_view = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
        mJsToAndroid = new JsToAndroid(this, web_view);
        JsToAndroid jsToAndroid = mJsToAndroid;
        if (jsToAndroid != null) {
            jsToAndroid.setmOperateActivityView(this);
        }
        // 将 jsToAndroid 提供的 JS 调用 Android 方法挂载到 web_view 并取名为 xcjsi
        JsToAndroid jsToAndroid2 = mJsToAndroid;
        if (jsToAndroid2 == null) {
            throw new NullPointerException();
        }
        web_view.addJavascriptInterface(jsToAndroid2, "xcjsi");

        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != sonicSession) {
                    SonicSession sonicSession2 = sonicSession;
                    if (sonicSession2 != null) {
                        SonicSessionClient sessionclient = sonicSession2.getSessionClient();
                        if (sessionclient != null) {
                            sessionclient.pageFinish(url);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log("onReceivedError: " + description + ", failingUrl: " + failingUrl, new Object[0]);
                onHtmlLoadError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError: " + error.getDescription(), new Object[0]);

                CharSequence description = error.getDescription();
                String failingUrl = request.getUrl().toString();
                onHtmlLoadError(view, error.getErrorCode(), description.toString(), failingUrl);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The request-based variant delegates to the URL variant so both share one Sonic
                // lookup.
                String url = request.getUrl().toString();
                return shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The session's answer is used only if it is a WebResourceResponse; returning null
                // lets the web view fetch the resource itself.
                if (null != sonicSession) {
                    Object result = null;
                    SonicSession sonicSession2 = sonicSession;
                    if (sonicSession2 != null) {
                        SonicSessionClient sessionclient = sonicSession2.getSessionClient();
                        if (sessionclient != null) {
                            result = sessionclient.requestResource(url);
                        }
                    }
                    return result instanceof WebResourceResponse ? (WebResourceResponse) result : null;
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截H5中的跳转
                if (!TextUtils.isEmpty(url) && (StringsKt.startsWith(url, "http://", false) || StringsKt.startsWith(url, "https://", false))) {
                    view.loadUrl(url);
                    return true;
                } else {
                    AppSchemeNavManager appSchemeNavManager = AppSchemeNavManager.INSTANCE;
                    Context context = view.getContext();
                    if (appSchemeNavManager.isAppSchemeUrl(context, url)) {
                        AppSchemeNavManager.INSTANCE.urlNavTo(BrowserVMActivity.this, url);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden, the title is refreshed and the back/forward bar is
                // updated; onPageLoadingFinish is driven from here, not from onPageFinished.
                if (newProgress == 100) {
                    ProgressBar progress_bar = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                    String title = view.getTitle();
                    BrowserVMActivity.this.setTitle(title);
                    onPageLoadingFinish();
                } else {
                    ProgressBar progress_bar3 = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                    // Visibility is set only when the bar is not already visible, then the
                    // progress value is updated on every call below 100.
                    if (progress_bar3 == null || progress_bar3.getVisibility() != View.VISIBLE) {
                        ProgressBar progress_bar4 = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                        if (progress_bar4 != null) {
                            progress_bar4.setVisibility(View.VISIBLE);
                        }
                    }
                    ProgressBar progress_bar5 = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
                    if (progress_bar5 != null) {
                        progress_bar5.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is also set again at 100% progress, so the screen ends up with the
                // title the page has once it is fully loaded.
                BrowserVMActivity.this.setTitle(title);
                Logger.log("onReceivedTitle " + title, new Object[0]);
            }

            /**
             * 选择图片上传，弹出拍照或相册选择框
             */
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true means the app takes ownership of the callback; it must later be
                // answered through onReceiveValue, either with a picture or with null on cancel.
                uploadMessageAboveL = filePathCallback;
                showChoicePhotoDialog();
                return true;
            }

            /**
             * 选择图片上传，打开相册
             */
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
                                        String capture) {
                // Older chooser path: it opens the album directly without the camera/album dialog
                // and stores the single-Uri callback.
                uploadMessage = valueCallback;
                openImageAlbum();
            }
        });

        // Settings are applied after the clients are attached and before any page loads.
        WebSettings settings = web_view.getSettings();
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("UTF-8");
        //支持JavaScript
        settings.setJavaScriptEnabled(true);
        //允许访问内容
        settings.setAllowContentAccess(true);
        //注册应用缓存api
        settings.setAppCacheEnabled(true);
        //默认缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //隐藏缩放按钮
        settings.setBuiltInZoomControls(false);
        // Zoom is disabled both as built-in controls and as a feature, so pinch zoom is off as
        // well.
        settings.setSupportZoom(false);
        //允许访问DOM的storage
        settings.setDomStorageEnabled(true);

        //使用宽视口
        settings.setUseWideViewPort(true);
        //调整到适合webview大小
        settings.setLoadWithOverviewMode(true);

        //允许访问数据库
        settings.setDatabaseEnabled(true);

        // Network images are loaded normally.
        settings.setBlockNetworkImage(false);
    }

    /**
     * Only an error whose failing URL equals the web view's current URL counts. A failed image on
     * an otherwise loaded page leaves the screen alone, while a failed main page is replaced with
     * the blank page, logged, retitled and covered by the error view.
     */
    public final void onHtmlLoadError(WebView view, int errorCode, String description, String failingUrl) {
        if (!TextUtils.equals(failingUrl, view.getUrl())) {
            return;
        }
        ((CommonWebView) _$_findCachedViewById(ViewIds.web_view)).loadData(emptyPageHtml, mimeType, encoding);
        Logger.logException(new Exception("onHtmlLoadError"));

        setTitle("网络错误");
        showErrorView();
    }

    /**
     * Each icon uses its _s drawable when that direction is available and its _n drawable
     * otherwise, so both icons reflect the current history.
     */
    private void showH5OptLayout() {
        FrameLayout h5_opt_layout = (FrameLayout) _$_findCachedViewById(ViewIds.h5_opt_layout);
        h5_opt_layout.setVisibility(View.VISIBLE);

        CommonWebView web_view = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
        int backIconResId = web_view.canGoBack() ? R.drawable.h5_back_s : R.drawable.h5_back_n;
        ImageView h5_back_icon = (ImageView) _$_findCachedViewById(ViewIds.h5_back_icon);
        h5_back_icon.setImageResource(backIconResId);

        CommonWebView web_view2 = (CommonWebView) _$_findCachedViewById(ViewIds.web_view);
        int nextIconResId = web_view2.canGoForward() ? R.drawable.h5_next_s : R.drawable.h5_next_n;
        ImageView h5_next_icon = (ImageView) _$_findCachedViewById(ViewIds.h5_next_icon);
        h5_next_icon.setImageResource(nextIconResId);
    }

    /**
     * The dialog answers the pending chooser callback in one of three ways: the camera or album
     * picks hand off to the base class's image flow, and any other dismissal cancels.
     */
    public final void showChoicePhotoDialog() {
        ChoicePhotoDialog choicePhotoDialog = new ChoicePhotoDialog(this);
        choicePhotoDialog.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Closed without the cancel hook: the picture answers the page.
                choicePhotoDialog.setOnDismissListener(null);
                choicePhotoDialog.dismiss();
                BrowserVMActivity.this.openCamera(false);
            }
        });

        choicePhotoDialog.setOnAlbumClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // As with the camera button, the dismiss listener is removed first so dismissing
                // does not call onImageCancel and answer the page with null before the chosen
                // picture arrives.
                choicePhotoDialog.setOnDismissListener(null);
                choicePhotoDialog.dismiss();
                BrowserVMActivity.this.openImageAlbum(false);
            }
        });

        // Any other dismissal, such as the back key or an outside tap, answers the page with null
        // so its pending file request does not stay open.
        choicePhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                BrowserVMActivity.this.onImageCancel();
            }
        });

        choicePhotoDialog.show();
    }

    @Override
    public void onDestroy() {
        // The Sonic session is destroyed before the web view, and both before the superclass
        // teardown.
        SonicSession sonicSession2 = sonicSession;
        if (sonicSession2 != null) {
            sonicSession2.destroy();
        }
        if ((CommonWebView) _$_findCachedViewById(ViewIds.web_view) != null) {
            ((CommonWebView) _$_findCachedViewById(ViewIds.web_view)).destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onImageCancel() {
        onReceiveValue(null);
    }

    public final void onReceiveValue(Uri value) {
        if (uploadMessageAboveL != null) {
            if (value != null) {
                ValueCallback<Uri[]> valueCallback = uploadMessageAboveL;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(new Uri[]{value});
                }
            } else {
                ValueCallback<Uri[]> valueCallback2 = uploadMessageAboveL;
                if (valueCallback2 != null) {
                    valueCallback2.onReceiveValue(null);
                }
            }
            uploadMessageAboveL = null;
        }
        if (uploadMessage != null) {
            ValueCallback<Uri> valueCallback3 = uploadMessage;
            if (valueCallback3 != null) {
                valueCallback3.onReceiveValue(value);
            }
            uploadMessage = null;
        }
    }

    @Override
    public void onImageSelected(String str) {
        if (TextUtils.isEmpty(str)) {
            onReceiveValue(null);
            return;
        }
        File file = new File(str);
        if (file.exists()) {
            //取得文件uri
            onReceiveValue(Uri.fromFile(file));
            return;
        }
        onReceiveValue(null);
    }

    @Override
    public void setRightImageIcon(String str) {
        BrowserVMActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                removeRightAllViews();
                int resId = BrowserVMActivity.this.getResources().getIdentifier(str, "drawable", BrowserVMActivity.this.getPackageName());
                if (resId > 0) {
                    CustomToolbar toolbar = BrowserVMActivity.this.getToolbar();
                    if (toolbar != null) {
                        // A click on the icon is passed back to the page through the bridge.
                        toolbar.addRightIconItem(resId, new View.OnClickListener() {
                            @Override
                            public final void onClick(View it) {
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
        // Posted to the UI thread, like the other bridge-driven toolbar changes.
        BrowserVMActivity.this.runOnUiThread(new Runnable() {
            public final void run() {
                BrowserVMActivity.this.removeRightAllViews();
            }
        });
    }

    @Override
    public void setRightButtonText(String str) {
        // Existing right items are cleared before the new text is added. A null text clears them
        // and then throws on the UI thread.
        BrowserVMActivity.this.runOnUiThread(new Runnable() {
            public final void run() {
                removeRightAllViews();
                CustomToolbar toolbar = BrowserVMActivity.this.getToolbar();
                if (toolbar != null) {
                    if (str == null) {
                        throw new NullPointerException();
                    }
                    toolbar.addRightTextItem(str, new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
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

    /**
     * Removes every view from the toolbar's right menu container; it does nothing when there is no
     * toolbar or no container.
     */
    public final void removeRightAllViews() {
        if (BrowserVMActivity.this.getToolbar() == null) {
            return;
        }
        CustomToolbar toolbar = BrowserVMActivity.this.getToolbar();
        if (toolbar != null) {
            LinearLayout rightMenuContainer = toolbar.getRightMenuContainer();
            if (rightMenuContainer != null) {
                rightMenuContainer.removeAllViews();
            }
        }
    }

    @Override
	public View _$_findCachedViewById(int i) {
		if (_$_findViewCache == null) {
			_$_findViewCache = new HashMap();
		}
		View view = (View) _$_findViewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			_$_findViewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

    public static final class Companion {
        private Companion() {
        }

    }

	static {
		emptyPageHtml = "<html><body style='background-color:#ffffff;'></body></html>";
		mimeType = "text/html";
		encoding = "UTF-8";
	}
}
