/*
 * Sends every event of the auth page, whatever its code, to the app Logger as one line with the
 * code and message.
 */
package unnamed;

import cn.jiguang.verifysdk.api.AuthPageEventListener;

import com.cyvaza.xuecheng.utils.Logger;

/**
 * Logs the events of the one-tap login page.
 */
public class LoginAuthPageListener extends AuthPageEventListener {
    @Override
    public void onEvent(int cmd, String msg) {
        Logger.log("login auth page event " + cmd + ": " + msg);
    }
}
