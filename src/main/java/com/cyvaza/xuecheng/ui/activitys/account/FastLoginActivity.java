package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.cyvaza.xuecheng.common.base.BaseActivity;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.AppSettingSp;
import com.cyvaza.xuecheng.service.ReportService;
import com.cyvaza.xuecheng.ui.activitys.MainActivity;

import java.util.HashMap;


import com.cyvaza.xuecheng.utils.CrashReportUtil;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DimensionUtils;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.jvm.internal.Intrinsics;
import com.cyvaza.xuecheng.utils.Logger;
import unnamed.LoginAuthPageListener;
import kotlin.Metadata;
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil;
import unnamed.SvgaProgressDialog;
import unnamed.ViewIds;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u001b2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001:\u0001\u001bB\u0005\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0007\u001a\u00020\bJ\b\u0010\t\u001a\u00020\nH\u0014J\b\u0010\u000b\u001a\u00020\fH\u0002J\b\u0010\r\u001a\u00020\u000eH\u0014J\u0012\u0010\u000f\u001a\u00020\b2\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014J\b\u0010\u0012\u001a\u00020\bH\u0014J\u0010\u0010\u0013\u001a\u00020\b2\u0006\u0010\u0014\u001a\u00020\u0015H\u0016J\u0010\u0010\u0016\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0017H\u0016J\u0006\u0010\u0018\u001a\u00020\bJ\b\u0010\u0019\u001a\u00020\bH\u0002J\b\u0010\u001a\u001a\u00020\bH\u0002R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/account/FastLoginActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/account/AccountMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/account/AccountViewModel;", "()V", "sProgressDialog", "Lcom/cyvaza/xuecheng/common/dialog/SvgaProgressDialog;", "dismissCustomLoadingDialog", "", "getContentLayoutId", "", "getPortraitConfig", "Lcn/jiguang/verifysdk/api/JVerifyUIConfig;", "hasToolbar", "", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "onRequestError", "e", "Lcom/cyvaza/xuecheng/dsl/HttpResultException;", "providerVMClass", "Ljava/lang/Class;", "showCustomLoadingDialog", "toFastLogin", "toOtherLogin", "Companion", "app_release"}, mv = {1, 1, 15})
public final class FastLoginActivity extends BaseVMActivity<AccountMvpView, AccountViewModel> {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public HashMap _$_findViewCache;
    public SvgaProgressDialog loadingDialog;

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public static final AccountViewModel access$getActivityViewModel(FastLoginActivity fastLoginActivity) {
        return fastLoginActivity.getViewModel();
    }

    public static final void access$startFastLogin(FastLoginActivity fastLoginActivity) {
        fastLoginActivity.toFastLogin();
    }

    @Override
    public int getContentLayoutId() {
        return com.cyvaza.xuecheng.R.layout.activity_fast_login;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }

    public static void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FastLoginActivity.class);
            intent.setFlags(603979776);
            context.startActivity(intent);
        }
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tvProtocol);
        textView.setOnClickListener(new ProtocolClickListener(textView, 300, this));
        TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.tvPrivacy);
        textView2.setOnClickListener(new PrivacyClickListener(textView2, 300, this));
        FrameLayout frameLayout = (FrameLayout) _$_findCachedViewById(ViewIds.btnFastLogin);
        frameLayout.setOnClickListener(new FastLoginClickListener(frameLayout, 300, this));
        FrameLayout frameLayout2 = (FrameLayout) _$_findCachedViewById(ViewIds.btnOtherLogin);
        frameLayout2.setOnClickListener(new OtherLoginClickListener(frameLayout2, 300, this));
        FrameLayout frameLayout3 = (FrameLayout) _$_findCachedViewById(ViewIds.btnClose);
        frameLayout3.setOnClickListener(new CloseClickListener(frameLayout3, 300, this));
        getViewModel().getUserInfo().observe(this, new Observer() {
            @Override
            public final void onChanged(Object obj) {
                FastLoginActivity.this.onLoginSuccess((UserInfoBo) obj);
            }
        });
    }

    private final void onLoginSuccess(UserInfoBo userInfoBo) {
        dismissCustomLoadingDialog();
        LiveEventBus.get("event_user_login_success", UserInfoBo.class).post(userInfoBo);
        ReportService.Companion.startReportService();
        CrashReportUtil.INSTANCE.setUserId();
        showToast("登录成功", 1);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(268468224);
        startActivity(intent);
    }

    public final void toFastLogin() {
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showToast("无法使用一键登录，请选择其他方式登录");
            return;
        }
        showCustomLoadingDialog();
        JVerificationInterface.setCustomUIWithConfig(getPortraitConfig(), getPortraitConfig());
        JVerificationInterface.loginAuth(getApplication(), false, new VerifyListener() {
            @Override
            public final void onResult(final int code, final String content, final String operator) {
                Logger.log("[" + code + "] message=" + content + ", operator=" + operator, new Object[0]);
                FastLoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        FastLoginActivity.this.dismissCustomLoadingDialog();
                        if (code == 6000) {
                            ProgressDialogUtil.dismiss();
                            AccountViewModel viewModel = FastLoginActivity.access$getActivityViewModel(FastLoginActivity.this);
                            if (viewModel != null) {
                                Intrinsics.checkExpressionValueIsNotNull((Object) content, "content");
                                viewModel.fastLogin(content);
                            }
                        } else if (6002 == code) {
                            FastLoginActivity.this.finish();
                        } else if (2005 == code || 6001 == code) {
                            FastLoginActivity.this.showToast("无法使用一键登录，请选择其他方式登录");
                        }
                    }
                });
            }
        }, new LoginAuthPageListener());
    }

    public final void showCustomLoadingDialog() {
        try {
            this.loadingDialog = SvgaProgressDialog.create(this);
            SvgaProgressDialog svgaProgressDialog = this.loadingDialog;
            if (svgaProgressDialog != null) {
                svgaProgressDialog.setCancelable(false);
            }
            SvgaProgressDialog svgaProgressDialog2 = this.loadingDialog;
            if (svgaProgressDialog2 != null) {
                svgaProgressDialog2.show();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void dismissCustomLoadingDialog() {
        try {
            SvgaProgressDialog svgaProgressDialog = this.loadingDialog;
            if (svgaProgressDialog != null) {
                svgaProgressDialog.dismiss();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final JVerifyUIConfig getPortraitConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();
        TextView textView = new TextView(this);
        textView.setText("其他方式登录");
        textView.setTextColor(Color.parseColor("#3F4154"));
        textView.setTextSize(1, 17.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11, -1);
        layoutParams.setMargins(0, DimensionUtils.dp2px(this, 10), DimensionUtils.dp2px(this, 10), DimensionUtils.dp2px(this, 10));
        textView.setLayoutParams(layoutParams);
        builder.setAuthBGImgPath("fast_login_bg").setNavColor(Color.parseColor("#ffffff")).setNavText("").setNavTextColor(Color.parseColor("#3F4154")).setNavReturnImgPath("nav_icon_close").setLogoWidth(118).setLogoHeight(118).setLogoHidden(false).setNumberColor(Color.parseColor("#363B50")).setLogBtnText("一键登录").setLogBtnTextColor(Color.parseColor("#ffffff")).setLogBtnImgPath("fast_login_btn_bg").setAppPrivacyOne("《用户服务协议》", AppSettingSp.INSTANCE.getUserProtocolUrl()).setAppPrivacyTwo("《隐私条款》", AppSettingSp.INSTANCE.getPrivacyProtocolUrl()).setAppPrivacyColor(Color.parseColor("#9E9E9E"), Color.parseColor("#5889E5")).setUncheckedImgPath("login_agree_btn_n").setCheckedImgPath("login_agree_btn_h").setPrivacyState(true).setSloganTextColor(Color.parseColor("#9E9E9E")).setLogoOffsetY(30).setLogoImgPath("fast_login_logo").setNumFieldOffsetY(150).setSloganOffsetY(185).setLogBtnOffsetY(210).setPrivacyOffsetY(30);
        JVerifyUIConfig build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) build, "configBuilder.build()");
        return build;
    }

    @Override
    public Class<AccountViewModel> providerVMClass() {
        return AccountViewModel.class;
    }

    @Override
    public void onRequestError(HttpResultException httpResultException) {
        Intrinsics.checkParameterIsNotNull(httpResultException, "e");
        super.onRequestError(httpResultException);
        dismissCustomLoadingDialog();
    }
}
