/*
 * No-argument Kotlin function that opens the fast login screen from the given context and returns
 * Unit; UserDetailsActivity's launcher passes it to LoginSp.isLogin as the second branch.
 */
package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class LoginRequiredAction extends Lambda implements Function0 {
    public final Context context;

    public LoginRequiredAction(Context context) {
        super(0);
        this.context = context;
    }

    @Override
    public Object invoke() {
        FastLoginActivity.Companion.start(this.context);
        return Unit.INSTANCE;
    }
}
