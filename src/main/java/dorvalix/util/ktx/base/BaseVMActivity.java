package dorvalix.util.ktx.base;

import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata(d1 = "\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u00032\u00020\u0004B\u0005\u00a2\u0006\u0002\u0010\u0005J\b\u0010\f\u001a\u00020\rH\u0002J\u0012\u0010\u000e\u001a\u00020\r2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0014J\b\u0010\u0011\u001a\u00020\rH\u0014J\u0010\u0010\u0012\u001a\u00020\r2\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0010\u0010\u0015\u001a\n\u0012\u0004\u0012\u00028\0\u0018\u00010\u0016H\u0016J\b\u0010\u0017\u001a\u00020\rH\u0016R\u001c\u0010\u0006\u001a\u00028\0X\u0086.\u00a2\u0006\u0010\n\u0002\u0010\u000b\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u0018", d2 = {"Lluyao/util/ktx/base/BaseVMActivity;", "VM", "Lluyao/util/ktx/base/BaseViewModel;", "Lluyao/util/ktx/base/BaseActivity;", "Landroidx/lifecycle/LifecycleObserver;", "()V", "mViewModel", "getMViewModel", "()Lluyao/util/ktx/base/BaseViewModel;", "setMViewModel", "(Lluyao/util/ktx/base/BaseViewModel;)V", "Lluyao/util/ktx/base/BaseViewModel;", "initVM", "", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onError", "e", "", "providerVMClass", "Ljava/lang/Class;", "startObserve", "ktx_release"}, mv = {1, 1, 15})
public abstract class BaseVMActivity<VM extends BaseViewModel> extends BaseActivity implements LifecycleObserver {
    public VM viewModel;

    public final void initVM() {
        Class<VM> providerVMClass = providerVMClass();
        if (providerVMClass != null) {
            ViewModel model = ViewModelProviders.of(this).get(providerVMClass);
            Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(this).get(it)");
            this.viewModel = (VM) model;
            VM vm = this.viewModel;
            if (vm == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                throw null;
            }
            getLifecycle().addObserver(vm);
        }
    }

    public Class<VM> providerVMClass() {
        return null;
    }

    public void startObserve() {
        BaseViewModel baseViewModel = this.viewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            throw null;
        }
        baseViewModel.getError().observe(this, new Observer<Throwable>() {
            @Override
            public final void onChanged(Throwable e) {
                if (e != null) {
                    BaseVMActivity.this.onError(e);
                }
            }
        });
    }

    public void onError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initVM();
        super.onCreate(savedInstanceState);
        startObserve();
    }

    @Override
    public void onDestroy() {
        BaseViewModel baseViewModel = this.viewModel;
        if (baseViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
            throw null;
        }
        getLifecycle().removeObserver(baseViewModel);
        super.onDestroy();
    }
}
