/*
 * A runtime for the Sonic web-cache SDK that connects it to the platform. It gives the SDK a user
 * agent, reads and writes cookies through the platform CookieManager, wraps streams as
 * WebResourceResponse objects and routes its log levels to Log. It also treats every URL as a
 * Sonic URL, always reports the network as valid and returns no direct host address.
 */
package com.cyvaza.xuecheng.ui.activitys.h5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SonicRuntimeImpl extends SonicRuntime {

    /**
     * Built from the device's release, model and display values. It is used only when the
     * constructor gets an empty user agent.
     */
    private static final String DEFAULT_userAgent = "Mozilla/5.0 (Linux; Android "
            + Build.VERSION.RELEASE + "; " + Build.MODEL
            + " Build/" + Build.DISPLAY
            + "; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/66.0.3359.126 MQQBrowser/6.2 TBS/045132 Mobile Safari/537.36";

    private String mUserAgent;

    public SonicRuntimeImpl(Context context, String userAgent) {
        super(context);
        Timber.d("userAgent: " + userAgent);
        mUserAgent = userAgent;

        if (TextUtils.isEmpty(mUserAgent)) {
            mUserAgent = DEFAULT_userAgent;
        }
    }

    @Override
    public void showToast(CharSequence text, int duration) {

    }

    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // Every task gets its own new thread named SonicThread and starts at once; delayMillis is
        // not used.
        new Thread(task, "SonicThread").start();
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {

    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        // setResponseHeaders exists only from API 21, so on older devices the headers are not set.
        WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, encoding, data);
        if (Build.VERSION.SDK_INT >= 21) {
            resourceResponse.setResponseHeaders(headers);
        }
        return resourceResponse;
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only INFO and ERROR keep their level; every other level, including WARN and VERBOSE, is
        // logged as debug.
        switch (level) {
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns false for an empty url or a null or empty list. Otherwise it sets each cookie
        // string on its own and returns true.
        if (TextUtils.isEmpty(url) || cookies == null || cookies.size() <= 0) {
            return false;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        for (String cookie : cookies) {
            cookieManager.setCookie(url, cookie);
        }

        return true;
    }


    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public String getCurrentUserAccount() {
        return "sonic-demo-master";
    }

    @Override
    public boolean isSonicUrl(String url) {
        // Every URL goes through Sonic's session handling.
        return true;
    }

    @Override
    public String getHostDirectAddress(String host) {
        // Null means there is no direct address, so the host is resolved normally.
        return null;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }
}
