// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): result of preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
