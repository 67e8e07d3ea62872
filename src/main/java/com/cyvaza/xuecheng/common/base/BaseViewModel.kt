package com.cyvaza.xuecheng.common.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger

/**
 * Runs HTTP requests for a view of type MvpView and reports their start, errors, end and messages
 * through the LiveData fields below.
 */
abstract class BaseViewModel<MvpView : BaseMvpView> : ViewModel(), LifecycleObserver {

    // V层
    var mvpView: MvpView? = null
    // 全局异常
    val exception = MutableLiveData<HttpResultException>()
    // 请求开始事件
    val requestStart = MutableLiveData<Unit>()
    // 请求结束事件
    val requestComplete = MutableLiveData<Unit>()
    // 全局提示消息
    val message = MutableLiveData<String>()

    /**
     * 创建请求参数
     */
    protected fun createParams(vararg pairs: Pair<String, Any?> = arrayOf()): HttpParam = HttpParam.create(*pairs)

    /**
     * Builds an HttpRequest around loader and returns its Job; a callback passed here replaces the
     * matching LiveData event rather than adding to it.
     */
    open fun <T> request(loader: suspend () -> HttpResult<T>,
                         success: (data: T) -> Unit,
                         onStart: (() -> Unit)? = null,
                         error: ((ex: HttpResultException) -> Unit)? = null,
                         onComplete: (() -> Unit)? = null,
                         isProgress: Boolean = false,
                         progressResId: Int = R.string.progress_loading,
                         cancelable: Boolean = false): Job {
        val dz = HttpRequest<T>().apply {
            // A null onStart makes the safe call yield null, so the elvis branch sets
            // requestStart; a given onStart returns Unit, so the event is skipped.
            this.onStart = {
                onStart?.invoke() ?: let {
                    requestStart.value = Unit
                }
            }
            this.start = {
                loader.invoke()
            }
            this.onSuccess = {
                success.invoke(it.data)
            }
            // The code and message become one HttpResultException, sent to error or, when error is
            // null, to the exception LiveData.
            this.onError = { code, msg ->
                val ez = HttpResultException(code, msg)
                error?.invoke(ez) ?: let {
                    exception.value = ez
                }
            }
            this.onFinally = {
                onComplete?.invoke() ?: let {
                    requestComplete.value = Unit
                }
            }
        }
        return dz.request(null, isProgress, progressResId, cancelable)
    }

    /**
     * Clearing the reference lets the view be released while this view model lives on; mvpView
     * stays null until attachView is called again.
     */
    fun detachView() {
        this.mvpView = null
    }

    fun attachView(view: MvpView) {
        this.mvpView = view
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * A null job counts as complete, so a request that never started is treated like a finished
     * one.
     */
    protected fun isJobComplete(job: Job?): Boolean {
        val fed = job == null || job.isCompleted
        Logger.e("isJobComplete=$fed")
        return fed
    }

}
