/*
 * Keeps the WebView bound through bindWebView and forwards the session's loadUrl to it. extraData
 * is ignored, and with no WebView bound the url is dropped, so binding must come first.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.smtt.sdk.WebView;
import com.tencent.sonic.sdk.SonicSessionClient;

/**
 * The app's side of a Sonic session: the page is loaded into the bound WebView.
 */
public class SonicSessionClientImpl extends SonicSessionClient {
    private WebView webView;

    public void bindWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
