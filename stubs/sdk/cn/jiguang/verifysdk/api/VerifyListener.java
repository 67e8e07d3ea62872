// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api): result of loginAuth / getToken.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
