package com.cyvaza.xuecheng.ui.activitys.account;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.data.sp.InstallSp;

import java.util.HashMap;


import unnamed.DeviceIdentifier;

import com.cyvaza.xuecheng.utils.Logger;
import unnamed.PwdLoginFragment;
import unnamed.ViewIds;
import kotlin.jvm.internal.Intrinsics;
import androidx.fragment.app.FragmentTransaction;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\u0018\0 \u001e2\u00020\u0001:\u0001\u001eB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\r\u001a\u00020\u000eJ\b\u0010\u000f\u001a\u00020\u0010H\u0002J\b\u0010\u0011\u001a\u00020\u000eH\u0002J\u0012\u0010\u0012\u001a\u00020\u000e2\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\u0012\u0010\u0015\u001a\u00020\u000e2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0014J\u000e\u0010\u0018\u001a\u00020\u000e2\u0006\u0010\u0019\u001a\u00020\bJ\u0006\u0010\u001a\u001a\u00020\u000eJ\b\u0010\u001b\u001a\u00020\u000eH\u0002J\u0006\u0010\u001c\u001a\u00020\u000eJ\u0006\u0010\u001d\u001a\u00020\u000eR\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001f", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/account/AccountActivity;",
        "Lcom/cyvaza/xuecheng/common/base/BaseActivity;", "()V", "isFastLogin", "", "mAccountFragment",
        "Lcom/cyvaza/xuecheng/ui/activitys/account/AccountFragment;", "mPhoneStr", "", "mType", "",
        "sProgressDialog", "Lcom/cyvaza/xuecheng/common/dialog/CustomProgressDialog;", "dismissLoadingDialog", "",
        "getPortraitConfig", "Lcn/jiguang/verifysdk/api/JVerifyUIConfig;", "init", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onNewIntent", "intent", "Landroid/content/Intent;", "setPageTitle", "title",
        "showLoadingDialog", "toFastLogin", "toLoginPage", "toPwdLoginPage", "Companion", "app_release"}, mv = {1, 1,
        15})
public final class AccountActivity extends BaseActivity {
    public static final AccountActivity.AccountLauncher launcher = new AccountActivity.AccountLauncher((DefaultConstructorMarker)null);
    public AccountFragment fragment;
    public String phoneNumber;
    public Dialog progressDialog;
    public HashMap viewCache;

    public AccountActivity() {
        this.phoneNumber = "";
    }

    public final void dismissLoadingDialog() {
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    public final void toLoginPage() {
        TextView titleView = (TextView)this.findCachedView(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull((Object)titleView, "tvTitle");
        titleView.setText((CharSequence)"\u6ce8\u518c\u767b\u5f55");
        this.fragment = LoginFragment.Companion.newInstance(true, this.phoneNumber);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        AccountFragment accountFragment = this.fragment;
        if (accountFragment != null) {
            transaction.replace(R.id.cvContainer, accountFragment);
            transaction.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void toPwdLoginPage() {
        TextView titleView = (TextView)this.findCachedView(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull((Object)titleView, "tvTitle");
        titleView.setText((CharSequence)"\u5bc6\u7801\u767b\u5f55");
        this.fragment = PwdLoginFragment.Companion.newInstance(true, this.phoneNumber);
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        AccountFragment accountFragment = this.fragment;
        if (accountFragment != null) {
            transaction.replace(R.id.cvContainer, accountFragment);
            transaction.commit();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public final void setPageTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView titleView = (TextView)this.findCachedView(ViewIds.tvTitle);
        Intrinsics.checkExpressionValueIsNotNull((Object)titleView, "tvTitle");
        titleView.setText((CharSequence)title);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public final void init() {
        Intent intent = this.getIntent();
        if (intent != null) {
            intent.getIntExtra("type", 1);
        }
        Intent currentIntent = this.getIntent();
        String phone;
        if (currentIntent != null) {
            phone = currentIntent.getStringExtra("phone");
        } else {
            phone = null;
        }

        if (phone == null) {
            phone = "";
        }

        this.phoneNumber = phone;
        currentIntent = this.getIntent();
        if (currentIntent != null) {
            currentIntent.getBooleanExtra("fast_login", false);
        }
        this.toLoginPage();
        ImageView ivClose = (ImageView)this.findCachedView(ViewIds.ivClose);
        ivClose.setOnClickListener(new CloseClickListener(ivClose, 300L, this));
        TextView tvProtocol = (TextView)this.findCachedView(ViewIds.tvProtocol);
        tvProtocol.setOnClickListener(new UserProtocolClickListener(tvProtocol, 300L, this));
        TextView tvPrivacy = (TextView)this.findCachedView(ViewIds.tvPrivacy);
        tvPrivacy.setOnClickListener(new PrivacyClickListener(tvPrivacy, 300L, this));
        if (DeviceIdentifier.INSTANCE.isLargeScreen(this)) {
            ((ImageView)this.findCachedView(ViewIds.ivBg)).setImageResource(R.drawable.pic_bg2);
        } else {
            ((ImageView)this.findCachedView(ViewIds.ivBg)).setImageResource(R.drawable.pic_bg1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_account);
        this.init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        this.dismissLoadingDialog();
        Logger.log("onNewIntent");
        this.init();
    }

    public static void startLogin(Context context) {
        launcher.startLogin(context, false);
    }

    public static final class AccountLauncher {
        public AccountLauncher() {
        }

        public final void startLogin(Context context, boolean fastLogin) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity((new Intent(context, AccountActivity.class)).putExtra("type", 0).putExtra("fast_login", fastLogin));
        }

        // Fills in the default value of every argument whose bit is set in mask.
        public static void startWithPhone$default(AccountActivity.AccountLauncher launcher, Context context, boolean toMainPage, String phone, boolean fastLogin, int mask, Object marker) {
            if ((mask & 2) != 0) {
                toMainPage = false;
            }

            if ((mask & 4) != 0) {
                phone = "";
            }

            if ((mask & 8) != 0) {
                fastLogin = true;
            }

            launcher.startWithPhone(context, toMainPage, phone, fastLogin);
        }

        public final void startWithPhone(Context context, boolean toMainPage, String phone, boolean fastLogin) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(phone, "phone");
            if (InstallSp.INSTANCE.isFirstToLogin()) {
                InstallSp.INSTANCE.putFirstToLogin(false);
                this.startLogin(context, fastLogin);
            } else {
                Intent intent = (new Intent(context, AccountActivity.class)).putExtra("to_main_page", toMainPage).putExtra("type", 1).putExtra("phone", phone).putExtra("fast_login", fastLogin);
                Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
                intent.setFlags(603979776);
                context.startActivity(intent);
            }

        }

        public AccountLauncher(DefaultConstructorMarker marker) {
            this();
        }
    }
}
