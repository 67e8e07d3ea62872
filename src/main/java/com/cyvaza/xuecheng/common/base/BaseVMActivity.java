package com.cyvaza.xuecheng.common.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;


import kotlin.jvm.functions.Function0;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.cyvaza.xuecheng.ui.dialog.LoadingDialogBehavior;
import com.cyvaza.xuecheng.utils.Logger;
import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * @description 包含 wrapper layout 布局且带 ViewModel 的 Activity 基类
 */
@Metadata(d1 = "\0R\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\u000e\b\u0001\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00010\u00042\u00020\u0005B\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0011\u001a\u00020\bH\u0016J\r\u0010\u0012\u001a\u00028\u0001H\u0002\u00a2\u0006\u0002\u0010\u000fJ\b\u0010\u0013\u001a\u00020\u0014H\u0016J\u000b\u0010\u0015\u001a\u00028\0\u00a2\u0006\u0002\u0010\u0016J\b\u0010\u0017\u001a\u00020\u0014H\u0015J\u0012\u0010\u0018\u001a\u00020\u00142\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0014J\b\u0010\u001b\u001a\u00020\u0014H\u0014J\b\u0010\u001c\u001a\u00020\u0014H\u0016J\u0010\u0010\u001d\u001a\u00020\u00142\u0006\u0010\u001e\u001a\u00020\u001fH\u0016J\b\u0010 \u001a\u00020\u0014H\u0016J\u0010\u0010!\u001a\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010\"H&J\b\u0010#\u001a\u00020\u0014H\u0016J5\u0010$\u001a\b\u0012\u0004\u0012\u0002H&0%\"\u0004\b\u0002\u0010&*\b\u0012\u0004\u0012\u0002H&0'2\u0014\b\u0004\u0010(\u001a\u000e\u0012\u0004\u0012\u0002H&\u0012\u0004\u0012\u00020\u00140)H\u0084\bR\u001b\u0010\u0007\u001a\u00020\b8DX\u0084\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR\u001b\u0010\r\u001a\u00028\u00018TX\u0094\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\f\u001a\u0004\b\u000e\u0010\u000f\u00a8\u0006*", d2 = {"Lcom/cyvaza/xuecheng/common/base/BaseVMActivity;",
        "MvpView", "Lcom/cyvaza/xuecheng/common/base/BaseMvpView;", "VM",
        "Lcom/cyvaza/xuecheng/common/base/BaseViewModel;",
        "Lcom/cyvaza/xuecheng/common/base/BaseLayoutActivity;", "()V", "loadingDialog",
        "Lcom/afollestad/materialdialogs/MaterialDialog;", "getLoadingDialog",
        "()Lcom/afollestad/materialdialogs/MaterialDialog;", "loadingDialog$delegate", "Lkotlin/Lazy;", "viewModel",
        "getViewModel", "()Lcom/cyvaza/xuecheng/common/base/BaseViewModel;", "viewModel$delegate",
        "createLoadingDialog", "createViewModel", "dismissLoadingDialog", "", "getMvpView",
        "()Lcom/cyvaza/xuecheng/common/base/BaseMvpView;", "observeData", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "onRequestComplete", "onRequestError", "e",
        "Lcom/cyvaza/xuecheng/dsl/HttpResultException;", "onRequestStart", "providerVMClass", "Ljava/lang/Class;",
        "showLoadingDialog", "observe", "Landroidx/lifecycle/Observer;", "T", "Landroidx/lifecycle/LiveData;",
        "onChanged", "Lkotlin/Function1;", "app_release"}, mv = {1, 1, 15})
public abstract class BaseVMActivity<MvpView extends BaseMvpView, VM extends BaseViewModel<MvpView>> extends BaseLayoutActivity {
    public static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseVMActivity.class), "viewModel",
            "getViewModel()Lcom/cyvaza/xuecheng/common/base/BaseViewModel;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseVMActivity.class), "loadingDialog",
            "getLoadingDialog()Lcom/afollestad/materialdialogs/MaterialDialog;"))};
    public HashMap _$_findViewCache;
    public final Lazy viewModelDelegate;
    public final Lazy loadingDialogDelegate;
    
    public BaseVMActivity() {
        final class ViewModelInitializer extends Lambda<VM> implements Function0<VM> {
            public ViewModelInitializer() {
                super(0);
            }

            @java.lang.Override()
            public final VM invoke() {
                return (VM) BaseVMActivity.access$createViewModel(BaseVMActivity.this);
            }
        }
        viewModelDelegate = LazyKt.lazy(new ViewModelInitializer());
        final class LoadingDialogInitializer extends Lambda<MaterialDialog> implements Function0<MaterialDialog> {
            public LoadingDialogInitializer() {
                super(0);
            }

            @java.lang.Override()
            public final MaterialDialog invoke() {
                return BaseVMActivity.this.createLoadingDialog();
            }
        }
        loadingDialogDelegate = LazyKt.lazy(new LoadingDialogInitializer());
    }
    
    public static final BaseViewModel access$createViewModel(BaseVMActivity activity) {
        return activity.createViewModel();
    }
    
    @java.lang.Override()
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @java.lang.Override()
    public void observeData() {
        getViewModel().getRequestStart().observe(this, new Observer() {
            @java.lang.Override()
            public final void onChanged(Object o) {
                BaseVMActivity.this.onRequestStart();
            }
        });
        getViewModel().getException().observe(this, new Observer() {
            @java.lang.Override()
            public final void onChanged(Object o) {
                BaseVMActivity.this.onRequestError((HttpResultException) o);
            }
        });
        getViewModel().getRequestComplete().observe(this, new Observer() {
            @java.lang.Override()
            public final void onChanged(Object o) {
                BaseVMActivity.this.onRequestComplete();
            }
        });
        getViewModel().getMessage().observe(this, new Observer() {
            @java.lang.Override()
            public final void onChanged(Object o) {
                String message = (String) o;
                BaseVMActivity.this.showToast(message);
            }
        });
    }
    
    @java.lang.Override()
    public void onDestroy() {
        getLifecycle().removeObserver(getViewModel());
        getViewModel().detachView();
        super.onDestroy();
    }
    
    public abstract java.lang.Class<VM> providerVMClass();
    
    public VM getViewModel() {
        return (VM) viewModelDelegate.getValue();
    }
    
    public final VM createViewModel() {
        Class<VM> vmClass = providerVMClass();
        if (vmClass != null) {
            ViewModel model = new ViewModelProvider(this).get(vmClass);
            BaseViewModel viewModel = (BaseViewModel) model;
            getLifecycle().addObserver(viewModel);
            viewModel.attachView(getMvpView());
            if (viewModel != null) {
                return (VM) viewModel;
            }
        }
        throw new NullPointerException("ViewModel class \u4e3a\u7a7a\uff0c\u8bf7\u5148\u4f7f\u7528 providerVMClass \u8fd4\u56de class ");
    }
    
    public MaterialDialog createLoadingDialog() {
        MaterialDialog dialog = new MaterialDialog(this, LoadingDialogBehavior.INSTANCE);
        dialog.setContentView(com.cyvaza.xuecheng.R.layout.dialog_loading);
        return dialog;
    }
    
    public void showLoadingDialog() {
        Logger.log("showLoadingDialog");
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().hide();
        }
        getLoadingDialog().show();
    }
    
    public void dismissLoadingDialog() {
        Logger.log("dismissLoadingDialog");
        getLoadingDialog().dismiss();
    }
    
    public final MaterialDialog getLoadingDialog() {
        return (MaterialDialog) loadingDialogDelegate.getValue();
    }
    
    public void onRequestStart() {
        Logger.log("onRequestStart");
    }
    
    public void onRequestError(HttpResultException e) {
        Logger.log("onRequestError=" + e.getMessage());
    }
    
    public void onRequestComplete() {
        Logger.log("onRequestComplete");
    }
    
    public final MvpView getMvpView() {
        return (MvpView) this;
    }
    
    @java.lang.Override()
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
}
