/*
 * Runs one network load in a coroutine on the main thread and reports the outcome through optional
 * callbacks. Callers set up either the builder style (loader, onSuccess, onError, onComplete) or
 * the assignment style (start, onSuccess, onFinally), then call request. The load runs lazily on
 * the IO dispatcher. An HttpResult with a nonzero errcode goes to onError instead of success, and
 * thrown exceptions become negative error codes. The finally block runs the completion callbacks
 * and closes the progress dialog.
 */
package com.cyvaza.xuecheng.dsl

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonSyntaxException
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.utils.dismissProgressDialog
import com.cyvaza.xuecheng.utils.showProgressDialog
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class HttpRequest<T> {
    /**
     * If neither start nor loader is set, calling loader() throws
     * UninitializedPropertyAccessException, which the else branch reports as -102.
     */
    private lateinit var loader: suspend () -> T
    var onStart: (() -> Unit)? = null
    internal var onError: ((Int, String?) -> Unit)? = null
    internal var onComplete: (() -> Unit)? = null
    private var onSuccessData: ((T) -> Unit)? = null
    private var addLifecycle: LifecycleOwner? = null

    /**
     * The assignment form: `start` loads an HttpResult<T>, `onSuccess` receives it, and
     * `onFinally` runs last on every path.
     */
    var start: (suspend () -> HttpResult<T>)? = null
    var onSuccess: ((HttpResult<T>) -> Unit)? = null
    var onFinally: (() -> Unit)? = null

    fun loader(loader: suspend () -> T) = apply {
        this.loader = loader
    }

    fun start(start: (() -> Unit)?) = apply {
        this.onStart = start
    }

    fun onSuccess(onSuccess: ((T) -> Unit)?) = apply {
        this.onSuccessData = onSuccess
    }

    fun onError(onError: ((Int, String?) -> Unit)?) = apply {
        this.onError = onError
    }

    fun onComplete(onComplete: (() -> Unit)?) = apply {
        this.onComplete = onComplete
    }

    fun addLifecycle(addLifecycle: LifecycleOwner?) {
        this.addLifecycle = addLifecycle
    }

    /**
     * Uses the owner stored by addLifecycle and shows no progress dialog.
     */
    fun request(): Job = request(addLifecycle)

    open fun request(addLifecycle: LifecycleOwner?, isProgress: Boolean = false, progressResid: Int = R.string.progress_loading, cancel: Boolean = false) = GlobalScope.launch(Dispatchers.Main) {
        if (isProgress) {
            showProgressDialog(progressResid, cancel)
        }
        onStart?.invoke()
        try {
            // A non-null start takes precedence over loader. LAZY keeps the body from running
            // until await, so the lifecycle observer is attached first.
            val job = GlobalScope.async(Dispatchers.IO, CoroutineStart.LAZY) { start?.invoke() ?: loader() }
            // Cancel the pending request when the owner's lifecycle ends
            addLifecycle?.let { it.lifecycle.addObserver(CoroutineLifecycleListener(job, it.lifecycle)) }
            val result = job.await()
            // Only HttpResult values are checked for errcode. A plain T from loader goes straight
            // to success.
            if ((result is HttpResult<*>)) {
                checkUpdateToken(token = result.token)
                if (result.errcode != 0) {
                    onError?.invoke(result.errcode, result.errmsg)
                    if (result.errcode == 100011 || result.errcode == 200001) {
                        toLoginPage()
                    }
                    // Returning here still runs the finally block, so onComplete and onFinally
                    // fire after onError.
                    return@launch
                }
            }
            // Whether start is set decides which success callback receives the result: onSuccess
            // gets the whole HttpResult, onSuccessData gets it cast to T.
            @Suppress("UNCHECKED_CAST")
            if (start != null) onSuccess?.invoke(result as HttpResult<T>) else onSuccessData?.invoke(result as T)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // UnknownHostException and SocketTimeoutException are IOException subclasses and also
            // map to -101. Cancellation, for example when the lifecycle ends during await, maps to
            // -103.
            when(ex) {
                is UnknownHostException, is TimeoutException, is SocketTimeoutException, is IOException -> {
                    onError?.invoke(-101, "网络错误")
                }
                is JsonSyntaxException -> {
                    onError?.invoke(-102, "数据解析错误")
                }
                is CancellationException -> {
                    onError?.invoke(-103, "内部错误: ${ex.message}")
                }
                else -> {
                    onError?.invoke(-102, "内部错误: ${ex.message}")
                }
            }
        } finally {
            // Runs after success, after the errcode return and after any caught exception.
            onComplete?.invoke()
            onFinally?.invoke()
            if (isProgress) {
                dismissProgressDialog()
            }
        }
    }
}
