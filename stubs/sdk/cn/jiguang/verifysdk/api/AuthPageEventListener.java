// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): events of the one-tap login page.
// The stand-in shows no login page, so it sends no events.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
