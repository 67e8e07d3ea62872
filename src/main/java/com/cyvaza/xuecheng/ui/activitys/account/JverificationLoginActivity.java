/*
 * Shows a screen with three buttons, each wired in initView to a listener that runs one
 * JVerificationInterface step: a pre-login check, a token request or login authorization. All
 * three ignore repeat taps within 300 ms, and buttons are found through a lazily built view cache.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity;

import java.util.HashMap;

import unnamed.ViewIds;

public final class JverificationLoginActivity extends BaseLayoutActivity {
    /**
     * Created on first lookup, this maps boxed view ids to the views found for them.
     */
    public HashMap viewCache;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        View preLoginButton = (Button) findCachedViewById(ViewIds.btn1);
        preLoginButton.setOnClickListener(new PreLoginClickListener(preLoginButton, 300L, this));
        View tokenButton = (Button) findCachedViewById(ViewIds.btn2);
        tokenButton.setOnClickListener(new TokenClickListener(tokenButton, 300L, this));
        View loginAuthButton = (Button) findCachedViewById(ViewIds.btn3);
        loginAuthButton.setOnClickListener(new LoginAuthClickListener(loginAuthButton, 300L, this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_jverification_login_layout;
    }

    // Looks a view up by id once and keeps it for later calls
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored too, but get returns null again for it, so a missing view is
        // searched for on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
