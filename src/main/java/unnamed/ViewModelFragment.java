package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.cyvaza.xuecheng.common.base.BaseLayoutFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.BaseViewModel;

import java.util.HashMap;

@Metadata(d1 = "\0V\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\u000e\b\u0001\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00010\u00042\u00020\u0005B\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0011\u001a\u00020\bH\u0016J\r\u0010\u0012\u001a\u00028\u0001H\u0002\u00a2\u0006\u0002\u0010\u000fJ\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u000b\u0010\u0015\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0016J\b\u0010\u0017\u001a\u00020\u0014H\u0015J\b\u0010\u0018\u001a\u00020\u0014H\u0016J\b\u0010\u0019\u001a\u00020\u0014H\u0016J\u0010\u0010\u001a\u001a\u00020\u00142\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u0014H\u0016J\u001a\u0010\u001e\u001a\u00020\u00142\u0006\u0010\u001f\u001a\u00020 2\b\u0010!\u001a\u0004\u0018\u00010\"H\u0016J\u0010\u0010#\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010$H&J\b\u0010%\u001a\u00020&H\u0016J\b\u0010'\u001a\u00020\u0014H\u0016J/\u0010(\u001a\u00020\u0014\"\u0004\b\u0002\u0010)*\b\u0012\u0004\u0012\u0002H)0*2\u0014\b\u0004\u0010+\u001a\u000e\u0012\u0004\u0012\u0002H)\u0012\u0004\u0012\u00020\u00140,H\u0084\bR\u001b\u0010\u0007\u001a\u00020\b8DX\u0084\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR\u001b\u0010\r\u001a\u00028\u00018TX\u0094\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\f\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006-",
        d2 = {"Lcom/cyvaza/xuecheng/common/base/BaseVMFragment;",
        "MvpView", "Lcom/cyvaza/xuecheng/common/base/BaseMvpView;", "VM", "Lcom/cyvaza/xuecheng/common/base/BaseViewModel;",
        "Lcom/cyvaza/xuecheng/common/base/BaseLayoutFragment;", "()V", "loadingDialog", "Lcom/afollestad/materialdialogs/MaterialDialog;", "getLoadingDialog",
        "()Lcom/afollestad/materialdialogs/MaterialDialog;", "loadingDialog$delegate", "Lkotlin/Lazy;", "viewModel", "getViewModel", "()Lcom/cyvaza/xuecheng/common/base/BaseViewModel;",
        "viewModel$delegate", "createLoadingDialog", "createViewModel", "dismissLoadingDialog", "", "getMvpView", "()Lcom/cyvaza/xuecheng/common/base/BaseMvpView;", "observeData", "onDestroy", "onRequestComplete", "onRequestError", "e", "Lcom/cyvaza/xuecheng/dsl/HttpResultException;",
        "onRequestStart", "onViewCreated", "view", "Landroid/view/View;", "savedInstanceState", "Landroid/os/Bundle;", "providerVMClass", "Ljava/lang/Class;", "providerViewModelStoreOwner", "Landroidx/lifecycle/ViewModelStoreOwner;", "showLoadingDialog",
        "observe", "T", "Landroidx/lifecycle/LiveData;", "onChanged", "Lkotlin/Function1;", "app_release"},
        mv = {1, 1, 15})
public abstract class ViewModelFragment<MvpView extends Displayable, VM extends BaseViewModel<MvpView>> extends BaseLayoutFragment {
    public static final KProperty[] propertyDelegates = new KProperty[]{
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModelFragment.class), "viewModel", "getViewModel()Lcom/cyvaza/xuecheng/common/base/BaseViewModel;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ViewModelFragment.class), "loadingDialog", "getLoadingDialog()Lcom/afollestad/materialdialogs/MaterialDialog;"))};
    public HashMap cachedViews;
    public final Lazy viewModelLazy = LazyKt.lazy(() -> createViewModel());
    public final Lazy loadingDialogLazy = LazyKt.lazy(() -> createLoadingDialog());

    public VM getViewModel() {
        Lazy lazy = this.viewModelLazy;
        KProperty property = propertyDelegates[0];
        return (VM) lazy.getValue();
    }

    public final ConfirmDialog getLoadingDialog() {
        Lazy lazy = this.loadingDialogLazy;
        KProperty property = propertyDelegates[1];
        return (ConfirmDialog) lazy.getValue();
    }

    @Override
    public void observeLiveData() {
        getViewModel().getRequestStart().observe(this, unit -> onRequestStart());
        getViewModel().getException().observe(this, error -> onRequestError((HttpResultException) error));
        getViewModel().getRequestComplete().observe(this, unit -> onRequestComplete());
        getViewModel().getMessage().observe(this, message -> {
            Context context = App.Companion.getContext();
            ToastHelper.showToast(this, context, (String) message, 0, 4, null);
        });
    }

    public final VM createViewModel() {
        Class viewModelClass = providerVMClass();
        if (viewModelClass != null) {
            ViewModelStoreOwner viewModelStoreOwner = providerViewModelStoreOwner();
            BaseViewModel fragmentViewModel = (BaseViewModel) new ViewModelProvider(viewModelStoreOwner).get(viewModelClass);
            getLifecycle().addObserver(fragmentViewModel);
            fragmentViewModel.attachView(getMvpView());
            return (VM) fragmentViewModel;
        }
        throw new NullPointerException("ViewModel class 为空，请先使用 providerVMClass 返回 class ");
    }

    public ViewModelStoreOwner providerViewModelStoreOwner() {
        return this;
    }

    public abstract Class<VM> providerVMClass();

    public final MvpView getMvpView() {
        return (MvpView) this;
    }

    public void onRequestStart() {
        Logger.log("onRequestStart", new Object[0]);
    }

    public void onRequestError(HttpResultException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        Logger.log("onRequestError=" + e, new Object[0]);
    }

    public void onRequestComplete() {
        Logger.log("onRequestComplete", new Object[0]);
    }

    public void showLoadingDialog() {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().hide();
        }
        getLoadingDialog().show();
    }

    public void dismissLoadingDialog() {
        getLoadingDialog().dismiss();
    }

    public ConfirmDialog createLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) activity, "this.activity!!");
        LoadingDialogDelegate loadingDialogDelegate = LoadingDialogDelegate.INSTANCE;
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, loadingDialogDelegate);
        confirmDialog.setContentView(R.layout.dialog_loading);
        return confirmDialog;
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(getViewModel());
        getViewModel().detachView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public View getCachedView(int viewId) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(viewId));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.cachedViews.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
    }
}
