// Stand-in for VasSonic (com.tencent.sonic.sdk): the app's side of a session, bound to its WebView
// by the app's subclass, which loads URLs through loadUrl.
package com.tencent.sonic.sdk;

import android.os.Bundle;

public abstract class SonicSessionClient {
    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    /** The WebView is ready: the session has it load the page. */
    public boolean clientReady() {
        return session != null && session.onClientReady();
    }

    public void pageFinish(String url) {
    }

    /** A cached response for the resource; the pass-through session has none, so null. */
    public Object requestResource(String url) {
        return null;
    }

    public abstract void loadUrl(String url, Bundle extraData);
}
