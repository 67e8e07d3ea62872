/*
 * Receives the token request's result and logs its code and the two strings returned with it,
 * prefixed with "getToken".
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import cn.jiguang.verifysdk.api.VerifyListener;

import com.cyvaza.xuecheng.utils.Logger;

public final class TokenResultListener implements VerifyListener {
    public TokenResultListener() {
    }

    @Override
    public void onResult(int i, String s, String s1) {
        Logger.log("getToken: " + i + ' ' + s + ' ' + s1, new Object[0]);
    }
}
