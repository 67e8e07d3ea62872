/*
 * Wraps a Tencent X5 WebView set up for script-driven pages, optionally speeding loads through a
 * Sonic session that can answer resource requests from its own cache. setUrl stores the URL, then
 * creates or drops the Sonic session for it, and startLoad either hands this view to the Sonic
 * client or calls loadUrl directly. The WebViewClient and WebChromeClient forward errors,
 * progress, titles and file-chooser requests to a single OnWebViewCallback. A pending chooser
 * callback is kept in a field until onImageSelected or onReceiveValue answers it and clears it.
 * callJs posts JavaScript calls through a Handler.
 */
package com.cyvaza.xuecheng.common.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;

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
import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

import java.io.File;

import com.cyvaza.xuecheng.AppActivityLifeCallback;
import com.cyvaza.xuecheng.manager.AppSchemeNavManager;
import com.cyvaza.xuecheng.ui.activitys.h5.JsToAndroid;
import com.cyvaza.xuecheng.utils.Logger;
import com.cyvaza.xuecheng.ui.activitys.h5.SonicRuntimeImpl;
import unnamed.SonicSessionClientImpl;

public final class CommonWebView extends WebView {
    /**
     * Created in the constructor, so it is bound to the looper of the thread that built the view.
     * callJs posts through it, so loadUrl runs there even when callJs is called from another
     * thread.
     */
    public final Handler myhandler;
    /**
     * Starts empty and is set by setUrl. It is both the page startLoad loads and the key the Sonic
     * session is created for.
     */
    public String mUrl;
    /**
     * Null when Sonic is off or createSession returned null. The page-finish and request-intercept
     * hooks check it before each use.
     */
    public SonicSession sonicSession;
    public SonicSessionClientImpl mSonicSessionClient;

    /**
     * Pending callback from the single-Uri openFileChooser path. It is answered at most once, and
     * onReceiveValue then sets it to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. onReceiveValue answers it before the single-Uri
     * callback and then clears it.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;


    public CommonWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        myhandler = new Handler();
        mUrl = "";
        initWebView();
    }

    /**
     * Answers whichever chooser is waiting, the array form first. A null image passes null, which
     * ends the page's chooser with no file. Clearing the field afterwards makes a second call do
     * nothing, so pass null on cancel too, or the page keeps waiting.
     */
    public void onReceiveValue(Uri imageUri) {
        Logger.log("onReceiveValue uploadMessageAboveL: " + uploadMessageAboveL);
        Logger.log("onReceiveValue imageUri: " + imageUri);
        if (uploadMessageAboveL != null) {
            if (imageUri != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
            } else {
                uploadMessageAboveL.onReceiveValue(null);
            }
            uploadMessageAboveL = null;
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(imageUri);
                uploadMessage = null;
            }
        }
    }

    /**
     * Turns a path into a file: Uri. An empty path or a missing file both resolve to null, so the
     * page's chooser is still answered.
     */
    public void onImageSelected(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            onReceiveValue(null);
            return;
        }
        File imgFile = new File(imgPath);
        Logger.log("onImageSelected: " + imgFile.exists());
        if (imgFile.exists()) {
            onReceiveValue(Uri.fromFile(imgFile));
        } else {
            onReceiveValue(null);
        }
    }

    /**
     * Builds "javascript:method(param)" and inserts param verbatim, so string arguments must
     * already be quoted JS literals. For example, method onPay with param 'ok' gives
     * javascript:onPay('ok'), and an empty param gives javascript:onPay().
     */
    public void callJs(final String method, final String param) {
        Logger.log("callJs: %s(%s)", method, param);
        myhandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param)) {
                    loadUrl("javascript:" + method + "()");
                } else {
                    loadUrl("javascript:" + method + "(" + param + ")");
                }
            }
        });
    }

    /**
     * Shorthand for loading at once with Sonic enabled.
     */
    public void setUrl(String url) {
        setUrl(url, true, true);
    }

    /**
     * mUrl must be set before initSonicEngine, because the session is created for mUrl. The Sonic
     * fields must be settled before startLoad, because startLoad picks its path by
     * mSonicSessionClient. With useSonic false both fields are nulled, so the next startLoad falls
     * back to a plain loadUrl.
     */
    public void setUrl(String url, boolean isLoad, boolean useSonic) {
        this.mUrl = url;
        if (useSonic) {
            initSonicEngine();
        } else {
            mSonicSessionClient = null;
            sonicSession = null;
        }
        if (isLoad) {
            startLoad();
        }
    }

    /**
     * The only event listener. While it is null, events are only logged.
     */
    public OnWebViewCallback onWebViewCallback;

    public OnWebViewCallback getOnWebViewCallback() {
        return onWebViewCallback;
    }

    /**
     * The constructor does not register this bridge, so callers must call this. It exposes a
     * JsToAndroid as the script object "xcjsi" and returns it for further setup.
     */
    public JsToAndroid addDefaultJsToAndroid() {
        JsToAndroid jsToAndroid = new JsToAndroid(getContext(), this);
        addJavascriptInterface(jsToAndroid, "xcjsi");
        return jsToAndroid;
    }

    /**
     * Destroys the Sonic session first, then removes child views and destroys the WebView. The
     * view must not be used afterwards.
     */
    public void destroyWebView() {
        destroySonic();
        removeAllViews();
        destroy();
    }

    /**
     * Only destroys the session and leaves the field set. initSonicEngine reassigns it right
     * after.
     */
    private void destroySonic() {
        if (sonicSession != null) {
            sonicSession.destroy();
        }
    }

    /**
     * Creates the process-wide SonicEngine only when no instance is available yet, using the app
     * context and this view's user agent. It then destroys any previous session and builds a new
     * one for mUrl. If createSession returns null, mSonicSessionClient stays null and startLoad
     * uses loadUrl.
     */
    public void initSonicEngine() {
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicRuntime runtime = new SonicRuntimeImpl(getContext().getApplicationContext(), getSettings().getUserAgentString());
            SonicConfig config = new SonicConfig.Builder().build();
            SonicEngine.createInstance(runtime, config);
        }
        destroySonic();
        mSonicSessionClient = null;
        SonicSessionConfig.Builder builder = new SonicSessionConfig.Builder();
        builder.setSessionMode(0);
        sonicSession = SonicEngine.getInstance().createSession(mUrl, builder.build());
        if (null != sonicSession) {
            mSonicSessionClient = new SonicSessionClientImpl();
            if (sonicSession != null) {
                sonicSession.bindClient(mSonicSessionClient);
            }
        }
    }

    /**
     * Called from the constructor, so every instance gets these settings and clients before any
     * load.
     */
    public void initWebView() {
        // Transparent, so the container's background shows through until the page paints.
        setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSetting = getSettings();
        webSetting.setSavePassword(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDomStorageEnabled(true);

        // Together with overview mode, pages that declare a viewport are laid out to the screen
        // width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setBlockNetworkImage(false);

        // Lets page media start playing without a user tap.
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Tells the Sonic client the page finished, so the session can complete its work
                // for that URL.
                if (sonicSession != null && sonicSession.getSessionClient() != null) {
                    sonicSession.getSessionClient().pageFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.log("onReceivedError: " + description + ", failingUrl: " + failingUrl);
                if (onWebViewCallback != null) {
                    onWebViewCallback.onReceivedError2(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError: " + error.getDescription());
                if (onWebViewCallback != null) {
                    onWebViewCallback.onReceivedError2(view, error.getErrorCode(),
                            error.getDescription().toString(), request.getUrl().toString());
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Reduces the request-based overload to the URL form, so both API levels share one
                // Sonic lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returns Sonic's response when it has one for this URL. Returning null lets the
                // WebView fetch from the network as usual.
                if (sonicSession != null) {
                    Object object = sonicSession != null && sonicSession.getSessionClient() != null
                            ? sonicSession.getSessionClient().requestResource(url) : null;
                    if (object instanceof WebResourceResponse) {
                        return (WebResourceResponse) object;
                    }
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this same view. App-scheme URLs are handed to
                // AppSchemeNavManager with the top Activity. Any other URL, or an app-scheme URL
                // while no Activity is on top, returns true, so the WebView does not navigate.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Logger.log("http页面调整：" + url);
                    view.loadUrl(url);
                    return true;
                }
                if (AppSchemeNavManager.INSTANCE.isAppSchemeUrl(view.getContext(), url)) {
                    Logger.log("本地页面跳转：" + url);
                    Activity activity = AppActivityLifeCallback.Companion.getTopActivity();
                    if (activity != null) {
                        return AppSchemeNavManager.INSTANCE.urlNavTo(activity, url);
                    }
                }
                return true;
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onWebViewCallback != null) {
                    onWebViewCallback.onProgressChanged2(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log("onReceivedTitle " + title);
                if (onWebViewCallback != null) {
                    onWebViewCallback.onReceivedTitle2(view, title);
                }
            }

            // Stores filePathCallback so a later onReceiveValue can answer it. Returning true
            // tells the WebView the app will answer it. The listener's boolean result is ignored.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                if (onWebViewCallback != null) {
                    onWebViewCallback.onShowFileChooser2(webView, filePathCallback, fileChooserParams);
                }
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // Legacy chooser path. It stores the single-Uri callback that onReceiveValue uses
                // when no array callback is waiting.
                uploadMessage = valueCallback;
                if (onWebViewCallback != null) {
                    onWebViewCallback.onOpenFileChooser(valueCallback, acceptType, capture);
                }
            }
        });


    }

    /**
     * With a Sonic client, binds this view and signals ready, so Sonic drives the load of mUrl.
     * Otherwise loads mUrl directly. Call it after setUrl(url, false, …) to defer loading.
     */
    public void startLoad() {
        if (mSonicSessionClient != null) {
            mSonicSessionClient.bindWebView(this);
            mSonicSessionClient.clientReady();
        } else {
            loadUrl(mUrl);
        }
    }

    public void setOnWebViewCallback(OnWebViewCallback onWebViewCallback1) {
        onWebViewCallback = onWebViewCallback1;
    }

    /**
     * Receives the events forwarded by the two clients. The chooser methods get the same callbacks
     * this view stores, so either side may answer them through onReceiveValue.
     */
    public interface OnWebViewCallback {

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);

        void onProgressChanged2(WebView view, int newProgress);

        void onReceivedTitle2(WebView view, String title);

        boolean onShowFileChooser2(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                   WebChromeClient.FileChooserParams fileChooserParams);

        void onOpenFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    }
}
