package com.cyvaza.xuecheng.ui.activitys.account;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog;
import com.cyvaza.xuecheng.common.widget.CustomToolbar;
import com.cyvaza.xuecheng.common.widget.MultiStateView;
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo;
import com.cyvaza.xuecheng.data.sp.LoginSp;
import com.cyvaza.xuecheng.ui.activitys.common.ReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DimensionUtils;
import kotlin.jvm.functions.Function0;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import com.cyvaza.xuecheng.utils.ViewKtExtKt;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import kotlin.Unit;
import unnamed.UserDetailsMvpView;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0 \u001d2\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u00012\u00020\u0002:\u0001\u001dB\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\n\u001a\u00020\u000bH\u0004J\b\u0010\f\u001a\u00020\u0006H\u0014J\u000f\u0010\r\u001a\u0004\u0018\u00010\u0006H\u0016\u00a2\u0006\u0002\u0010\u000eJ\b\u0010\u000f\u001a\u00020\u000bH\u0002J\u0012\u0010\u0010\u001a\u00020\u000b2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\b\u0010\u0013\u001a\u00020\u000bH\u0014J\b\u0010\u0014\u001a\u00020\u000bH\u0014J\u0012\u0010\u0015\u001a\u00020\u000b2\b\u0010\u0011\u001a\u0004\u0018\u00010\u0012H\u0014J\u0010\u0010\u0016\u001a\n\u0012\u0004\u0012\u00020\u0003\u0018\u00010\u0017H\u0016J\u000e\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0019\u001a\u00020\u0006J\u0010\u0010\u001a\u001a\u00020\u000b2\b\u0010\u001b\u001a\u0004\u0018\u00010\tJ\b\u0010\u001c\u001a\u00020\u000bH\u0002R\u0012\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\u0007R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001e", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/account/UserDetailsActivity;", "Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;", "Lcom/cyvaza/xuecheng/ui/activitys/account/UserDetailsMvpView;", "Lcom/cyvaza/xuecheng/ui/activitys/account/UserDetailsViewModel;", "()V", "mUId", "", "Ljava/lang/Integer;", "mUserInfoBo", "Lcom/cyvaza/xuecheng/data/bo/account/UserInfoBo;", "changeToolbar", "", "getContentLayoutId", "getUId", "()Ljava/lang/Integer;", "getUserInfo", "initData", "savedInstanceState", "Landroid/os/Bundle;", "initView", "observeData", "onCreate", "providerVMClass", "Ljava/lang/Class;", "setGender", "gender", "setUserData", "userInfoBo", "showCommonListMoreDialog", "Companion", "app_release"}, mv = {1, 1, 15})
public final class UserDetailsActivity extends BaseVMActivity<UserDetailsMvpView, UserDetailsViewModel> implements UserDetailsMvpView {
    public static final Launcher launcher;

    public static String paramData;

    public static String paramUid;

    public UserInfoBo userInfoBo;

    public Integer uid;

    public HashMap viewCache9;

    static {
        paramData = "param_data";
        paramUid = "param_uid";
        launcher = new Launcher(null);
        paramData = "param_data";
        paramUid = "param_uid";
    }

    @Override
    public Integer getUId() {
        return this.uid;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_user_details_layout;
    }

    @Override
    public void initView() {
        this.userInfoBo = (UserInfoBo) getIntent().getParcelableExtra(UserDetailsActivity.launcher.getParamData());
        UserInfoBo info = this.userInfoBo;
        this.uid = info != null ? Integer.valueOf((info != null ? info.getUId()
                : 0)) : Integer.valueOf(getIntent().getIntExtra(UserDetailsActivity.launcher.getParamUid(), 0));
        final CustomToolbar customToolbar2 = getToolbar();
        if (customToolbar2 != null) {
            customToolbar2.addRightIconItem(R.drawable.navbar_msg_ic_more_white, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCommonListMoreDialog();
                }
            });
        }

        TextView textView = (TextView) findCachedView(ViewIds.sendMessageBtn);
        TextView sendMessageBtn = textView;
        sendMessageBtn.setOnClickListener(new SendMessageClickListener(sendMessageBtn, 300, this));

        MultiStateView multiStateView = getMultiStateView();
        if (multiStateView != null) {
            MultiStateView multiStateView2 = multiStateView;
            View errorView = multiStateView2.getErrorView();
            if (errorView != null) {
                errorView.setOnClickListener(new ErrorRetryClickListener(errorView, 300, this));
            }
        }

    }

    @Override
    public void observeData() {
        super.observeData();
        UserDetailsViewModel viewModel2 = (UserDetailsViewModel) getViewModel();
        viewModel2.getUserInfoComplete().observe(this, new Observer() {
            @Override
            public final void onChanged(Object t) {
                UserDetailsActivity.this.userInfoBo = (UserInfoBo) t;
                UserDetailsActivity.this.dismissLoadingDialog();
                UserDetailsActivity.this.setUserData(UserDetailsActivity.this.userInfoBo);
            }
        });

        viewModel2.getUserInfoError().observe(this, new Observer() {
            @Override
            public final void onChanged(Object t) {
                HttpResultException httpResultException = (HttpResultException) t;
                UserDetailsActivity.this.onRequestComplete();
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        final class ShowUserDataAction extends Lambda implements Function0 {
            ShowUserDataAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                setUserData(userInfoBo);
                return Unit.INSTANCE;
            }
        }
        final class LoadUserInfoAction extends Lambda implements Function0 {
            LoadUserInfoAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                getUserInfo();
                return Unit.INSTANCE;
            }
        }
        // Show the passed-in user right away, otherwise load it by uid
        DimensionUtils.ifNotNullElse(this.userInfoBo, new ShowUserDataAction(), new LoadUserInfoAction());
    }

    public final void setUserData(UserInfoBo userInfoBo) {
        final class ClearUserDataAction extends Lambda implements Function0 {
            ClearUserDataAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                TextView userNameGenderTv = (TextView) findCachedView(ViewIds.userNameGenderTv);
                ViewKtExtKt.setDrawableWithIntrinsicBounds(userNameGenderTv, 0, 0, 0, 0);
                TextView userNameGenderTv2 = (TextView) findCachedView(ViewIds.userNameGenderTv);
                userNameGenderTv2.setText("");
                TextView lookTeacherTitleTv = (TextView) findCachedView(ViewIds.lookTeacherTitleTv);
                ViewUtils.hide(lookTeacherTitleTv);
                ImageView lookTeacherRightArrowImageView = (ImageView) findCachedView(ViewIds.lookTeacherRightArrowImageView);
                ViewUtils.hide(lookTeacherRightArrowImageView);
                return Unit.INSTANCE;
            }
        }
        DimensionUtils.ifNotNullElse(userInfoBo, new BindUserInfoAction(this, userInfoBo), new ClearUserDataAction());
    }

    public View findCachedView(int i) {
        if (this.viewCache9 == null) {
            this.viewCache9 = new HashMap();
        }
        View view  = (View) this.viewCache9.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache9.put(i, view);
        }
        return view;
    }

    @Override
    public Class<UserDetailsViewModel> providerVMClass() {
        return UserDetailsViewModel.class;
    }

    public final void setGender(int i) {
        int drawableId;
        TextView userNameGenderTv;
        if (i == 1) {
            TextView textView = (TextView) findCachedView(ViewIds.userNameGenderTv);
            userNameGenderTv = textView;
            drawableId = R.drawable.public_ic_boy;
        } else if (i != 2) {
            TextView textView2 = (TextView) findCachedView(ViewIds.userNameGenderTv);
            userNameGenderTv = textView2;
            drawableId = 0;
        } else {
            TextView textView3 = (TextView) findCachedView(ViewIds.userNameGenderTv);
            userNameGenderTv = textView3;
            drawableId = R.drawable.public_ic_girl;
        }
        ViewKtExtKt.setDrawableWithIntrinsicBounds(userNameGenderTv, 0, 0, drawableId, 0);
    }

    public final void changeToolbar() {
        ViewGroup customToolbar = getToolbar();
        if (customToolbar != null) {
            customToolbar.setBackgroundColor(AppUtils.getColor(R.color.color00D4B0));
        }
        CustomToolbar customToolbar2 = getToolbar();
        if (customToolbar2 != null) {
            customToolbar2.setTitleTextColor(AppUtils.getColor(R.color.white));
        }
        CustomToolbar customToolbar3 = getToolbar();
        if (customToolbar3 != null) {
            customToolbar3.setTitleMenuColorId(R.color.white);
        }
        CustomToolbar customToolbar4 = getToolbar();
        if (customToolbar4 != null) {
            customToolbar4.setDrawBottomLine(false);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.nav_icon_back_w);
        }
    }

    public final void getUserInfo() {
        showLoadingDialog();
        ((UserDetailsViewModel) getViewModel()).getUserInfo();
    }

    public final void showCommonListMoreDialog() {
        List arrayList = new ArrayList();
        arrayList.add(new CommonListMoreDialog.ReportItem("举报", 0, new CommonListMoreDialog.ItemSelectListener() {
            @Override
            public void onSelect(CommonListMoreDialog dialog) {
                dialog.dismiss();
                Integer currentUid = UserDetailsActivity.this.uid;
                String uidText = currentUid != null ? String.valueOf(currentUid.intValue()) : "";
                ReportActivity.Companion.start(UserDetailsActivity.this, 1, uidText);
            }
        }, 2, null));
        new CommonListMoreDialog(this, arrayList).show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        changeToolbar();
    }

    @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000eJ\u001d\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010\u00a2\u0006\u0002\u0010\u0011J'\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u00102\b\u0010\r\u001a\u0004\u0018\u00010\u000e\u00a2\u0006\u0002\u0010\u0012R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006\u00a8\u0006\u0013", d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/account/UserDetailsActivity$Companion;", "", "()V", "PARAM_DATA", "", "getPARAM_DATA", "()Ljava/lang/String;", "PARAM_UID", "getPARAM_UID", "start", "", "context", "Landroid/content/Context;", "userInfoBo", "Lcom/cyvaza/xuecheng/data/bo/account/UserInfoBo;", "uId", "", "(Landroid/content/Context;Ljava/lang/Integer;)V", "(Landroid/content/Context;Ljava/lang/Integer;Lcom/cyvaza/xuecheng/data/bo/account/UserInfoBo;)V", "app_release"}, mv = {1, 1, 15})
    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final String getParamData() {
            return UserDetailsActivity.paramData;
        }

        public final String getParamUid() {
            return UserDetailsActivity.paramUid;
        }

        public final void start(Context context, UserInfoBo userInfoBo) {
            start(context, null, userInfoBo);
        }

        public final void start(Context context, Integer num, UserInfoBo userInfoBo) {
            LoginSp.INSTANCE.isLogin(new OpenDetailsAction(userInfoBo, num, context), new LoginRequiredAction(context));
        }
    }
}
