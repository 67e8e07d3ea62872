// Stand-in for VasSonic (com.tencent.sonic.sdk): the engine singleton. It caches nothing; its
// sessions let the WebView load the URL itself.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine instance;

    private SonicEngine() {
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return instance != null;
    }

    /**
     * runtime and config are dropped in this stub, unlike VasSonic, whose engine keeps them for
     * getRuntime and getConfig.
     */
    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (instance == null) {
            instance = new SonicEngine();
        }
        return instance;
    }

    public static synchronized SonicEngine getInstance() {
        if (instance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return instance;
    }

    /** A session for the URL, or null when the URL is empty. */
    public SonicSession createSession(String url, SonicSessionConfig sessionConfig) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        return new SonicSession(url);
    }
}
