/*
 * Lazily obtains a BaseViewModel of the class given by providerVMClass from
 * providerViewModelStoreOwner, registers it as a lifecycle observer and attaches this fragment to
 * it as its MvpView. observeData subscribes to the view model's requestStart, exception,
 * requestComplete and message streams and routes them to overridable hooks and a toast. A lazily
 * built loading dialog backs the show and dismiss helpers. onDestroy unregisters and detaches the
 * view model, which creates it first if nothing has read it yet.
 */
package com.cyvaza.xuecheng.common.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.afollestad.materialdialogs.MaterialDialog
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.ui.dialog.LoadingDialogBehavior
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

/**
 *
 * 带有 ViewModel 的 Fragment
 *
 *  介绍: 配合 BaseViewModel 使用, viewModel 的创建和关联由基类完成,
 *  子类通过 providerVMClass 返回 ViewModel 的 Class
 *
 *  注意: 默认以当前 Fragment 作为 ViewModelStoreOwner,
 *  如需更换，重写 providerViewModelStoreOwner
 *
 */
abstract class BaseVMFragment<MvpView : BaseMvpView, VM : BaseViewModel<MvpView>> : BaseLayoutFragment() {

    /**
     * The first read runs createViewModel, which throws if providerVMClass returns null.
     */
    open val viewModel by lazy { createViewModel() }

    /**
     * 子类不要重载 loadingDialog , 重载 createLoadingDialog
     */
    protected val loadingDialog by lazy {
        createLoadingDialog()
    }

    /**
     * 提供 ViewModel 的 Class
     */
    abstract fun providerVMClass(): Class<VM>?

    /**
     * 提供 ViewModelStoreOwner, 默认为当前 Fragment
     */
    open fun providerViewModelStoreOwner(): ViewModelStoreOwner = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState) }

    override fun onDestroy() {
        // Reverses the observer registration and view attachment done in createViewModel.
        lifecycle.removeObserver(viewModel)
        viewModel.detachView()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel(): VM {
        // ViewModelProvider returns the same instance for the same owner and class, so subclasses
        // that share an owner also share the view model.
        val viewModel = providerVMClass()?.let { ViewModelProvider(providerViewModelStoreOwner()).get(it) }
        viewModel?.apply {
            lifecycle.addObserver(this)
            attachView(this@BaseVMFragment.mvpView)
        }
        return viewModel ?: throw NullPointerException("ViewModel class 为空，请先使用 providerVMClass 返回 class ")
    }

    override fun observeData() {
        viewModel.apply {
            requestStart.observe { onRequestStart() }
            exception.observe { onRequestError(it) }
            requestComplete.observe { onRequestComplete() }
            message.observe { this@BaseVMFragment.toast(App.appContext, it) }
        }
    }

    protected fun <T> LiveData<T>.observe(onChanged: (T) -> Unit) {
        // Bound to this fragment's lifecycle, so updates stop once the fragment is destroyed.
        observe(this@BaseVMFragment, InlinedCallbackObserver5(onChanged))
    }

    open fun createLoadingDialog(): MaterialDialog {
        // activity!! throws if the fragment is detached when the dialog is first used.
        return MaterialDialog(activity!!, LoadingDialogBehavior).apply {
            setContentView(R.layout.dialog_loading)
        }
    }

    open fun showLoadingDialog() {
        // 正在显示时先 hide 再 show
        if (loadingDialog.isShowing) loadingDialog.hide()
        loadingDialog.show()
    }

    open fun dismissLoadingDialog() = loadingDialog.dismiss()

    /**
     * 开始请求
     */
    open fun onRequestStart() {
        Timber.d("onRequestStart")
    }

    /**
     * 请求异常
     */
    open fun onRequestError(e: HttpResultException) {
        Timber.d("onRequestError=$e")
    }

    /**
     * 请求结束
     */
    open fun onRequestComplete() {
        Timber.d("onRequestComplete")
    }

    /**
     * 获取 MvpView
     */
    val mvpView: MvpView
        @Suppress("UNCHECKED_CAST")
        get() = this as MvpView

}
