// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): one-tap login through the
// carrier. The phone number of the SIM is a setting, the system property "jverify.phone"; when it
// is unset the device cannot verify and every request fails with the SDK's failure code. A
// successful loginAuth hands over the login token "jv-" + phone, which the backend stand-in
// accepts in its fastLogin endpoint. Results arrive on the main thread.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final int CODE_TOKEN_SUCCESS = 2000;
    private static final int CODE_UNSUPPORTED_NETWORK = 2016;
    private static final int CODE_LOGIN_SUCCESS = 6000;
    private static final int CODE_LOGIN_FAILED = 6001;
    private static final int CODE_PRELOGIN_SUCCESS = 7000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JVerificationInterface() {
    }

    private static String phone() {
        String phone = System.getProperty("jverify.phone");
        return phone == null || phone.trim().isEmpty() ? null : phone.trim();
    }

    public static boolean checkVerifyEnable(Context context) {
        return phone() != null;
    }

    /**
     * Ignores both configs, unlike the real SDK, which styles its authorization page with them.
     */
    public static void setCustomUIWithConfig(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
    }

    /**
     * Ignores timeout, unlike the real SDK, which fails once it runs out; getToken does the same.
     */
    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enabled = phone() != null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    listener.onResult(CODE_PRELOGIN_SUCCESS, "prelogin success");
                } else {
                    listener.onResult(CODE_UNSUPPORTED_NETWORK, "当前网络环境不支持认证");
                }
            }
        });
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        String phone = phone();
        if (phone != null) {
            answer(listener, CODE_TOKEN_SUCCESS, "jv-" + phone);
        } else {
            answer(listener, CODE_UNSUPPORTED_NETWORK, "当前网络环境不支持认证");
        }
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        loginAuth(context, true, listener, null);
    }

    /**
     * Opens no authorization page and ignores autoFinish and pageListener, unlike the real SDK,
     * which shows the page first.
     */
    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener pageListener) {
        String phone = phone();
        if (phone != null) {
            answer(listener, CODE_LOGIN_SUCCESS, "jv-" + phone);
        } else {
            answer(listener, CODE_LOGIN_FAILED, "fetch loginToken failed");
        }
    }

    private static void answer(final VerifyListener listener, final int code, final String content) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, content, null);
            }
        });
    }
}
