/*
 * Runs one configured HTTP call as a coroutine: optional progress dialog, start callback, loader
 * on the IO dispatcher, then success or error callbacks and always onComplete. Callers set loader
 * and callbacks through the infix setters before calling request. An HttpResult value is checked
 * for a nonzero error code and its token is passed to Prenster; thrown exceptions become negative
 * error codes.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonSyntaxException
import com.cyvaza.xuecheng.data.bo.HttpResult
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeoutException

/*请求对象*/
open class HttpRequest<T> {
    /**
     * Must be set before request; otherwise reading it inside async throws, which reaches the else
     * branch as -102.
     */
    private lateinit var loader: suspend () -> T

    internal var start: (() -> Unit)? = null //请求开始回调
    private var onSuccess: ((T) -> Unit)? = null //成功回调
    /**
     * Receives either a server errcode from HttpResult or one of the negative codes -101, -102 or
     * -103 chosen in the catch block.
     */
    internal var onError: ((code: Int, errorMsg: String?) -> Unit)? = null  //失败回调 请求码非0都算失败
    internal var onComplete: (() -> Unit)? = null //请求结束回调    不管成功还是失败

    infix fun loader(loader: suspend () -> T) {
        this.loader = loader
    }

    infix fun start(start: (() -> Unit)?) {
        this.start = start
    }

    infix fun onSuccess(onSuccess: ((T) -> Unit)?) {
        this.onSuccess = onSuccess
    }

    infix fun onError(onError: ((code: Int, errorMsg: String?) -> Unit)?) {
        this.onError = onError
    }

    infix fun onComplete(onComplete: (() -> Unit)?) {
        this.onComplete = onComplete
    }

    /**
     * 发送http请求

     * @param owner 调用request时所在的调用处生命周期 与正在执行请求的协程生命周期绑定
     */
    open fun request(owner: LifecycleOwner?, isProgress: Boolean = false, progressResid: Int = 0, cancel: Boolean = false): Job {
        // Callbacks and the progress dialog run on the Main dispatcher; the returned Job lets the
        // caller cancel.
        return GlobalScope.launch(Dispatchers.Main) {
            if (isProgress) RequestProgress.show(progressResid, cancel)
            start?.invoke()
            try {
                /*这里如果发生网络异常,直接捕获*/
                val result = GlobalScope.async(Dispatchers.IO, start = CoroutineStart.LAZY) {
                    loader.invoke()
                }
                owner?.let {
                    it.lifecycle.addObserver(CoroutineLifecycleListener(result, it.lifecycle))
                }
                val value = result.await()
                if (value is HttpResult<*>) {
                    Prenster.updateToken(value.getToken())
                    if (value.getErrcode() != 0) {
                        onError?.invoke(value.getErrcode(), value.getErrmsg())
                        if (value.getErrcode() == 100011 || value.getErrcode() == 200001) {
                            Prenster.onTokenInvalid()
                        }
                        // Skips onSuccess, but the finally block still runs onComplete and
                        // dismisses the progress dialog.
                        return@launch
                    }
                }
                onSuccess?.invoke(value)
            } catch (e: Exception) {
                e.printStackTrace()
                // UnknownHostException and SocketTimeoutException are IOException subclasses, so
                // all three get -101; TimeoutException is listed separately because it is not.
                when (e) {
                    is UnknownHostException,
                    is TimeoutException,
                    is SocketTimeoutException,
                    is IOException -> onError?.invoke(-101, "网络错误")
                    is JsonSyntaxException -> onError?.invoke(-102, "数据解析错误")
                    is CancellationException -> onError?.invoke(-103, "内部错误: ${e.message}")
                    else -> onError?.invoke(-102, "内部错误: ${e.message}")
                }
            } finally {
                onComplete?.invoke()
                if (isProgress) RequestProgress.dismiss()
            }
        }
    }
}
