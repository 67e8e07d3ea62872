/*
 * Receives the outcome of login authorization and writes its code and two strings to the app
 * logger.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.cyvaza.xuecheng.utils.Logger;

public final class LoginAuthResultListener implements VerifyListener {
    @Override
    public void onResult(int i, String s, String s1) {
        Logger.log("getToken: " + i + ' ' + s + ' ' + s1, new Object[0]);
    }
}
