/*
 * Downloads a URL's bytes into an app-private temp folder, naming the file by the URL's MD5, and
 * reports the result to every registered listener. download() stores the Job returned by
 * HttpRequest.request() in mJobMap, so a second call for the same URL is ignored while that job
 * exists and is not cancelled. Both the success and error callbacks remove the map entry before
 * notifying listeners, which lets the same URL be fetched again later. cancel() cancels the stored
 * Job but leaves its entry in place.
 */
package com.cyvaza.xuecheng.utils

import androidx.collection.ArraySet
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.dsl.HttpRequest
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import dorvalix.util.ktx.ext.md5
import timber.log.Timber

object DownloadManager {

    const val TEMP_DOWNLOAD_PATH = "download_temp"//临时下载文件夹路径

    private val mListenerSet: ArraySet<OnDownloadListener> = ArraySet(8)
    /**
     * Keyed by url.md5(), not the raw URL, and holds the Job of each download that has not yet
     * finished.
     */
    private val mJobMap: ConcurrentHashMap<String, Job> = ConcurrentHashMap(16)
    private val mApi: CommonApi = RetrofitClient.getCommonApi()

    fun getDownloadTempDir(): File {
        var file: File? = null

        // External app storage is tried first; if it is not mounted, or getExternalFilesDir
        // returns null, internal filesDir is used instead.
        if (FileUtils.isSDCardMounted()) {
            file = app.getExternalFilesDir(null)
        }
        if (file == null) {
            file = app.filesDir
        }


        return File(file, TEMP_DOWNLOAD_PATH).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    fun download(url: String) {
        if (url.isEmpty()) {
            return
        }

        val urlMd5 = url.md5()
        val cacheDownloadJob = mJobMap[urlMd5]
        // A cancelled job counts as free, so after cancel() the same URL can be started again and
        // its entry is replaced.
        if (cacheDownloadJob != null && !cacheDownloadJob.isCancelled) {
            return
        }

        mJobMap[urlMd5] = HttpRequest<String>()
            .loader {
                Timber.d("下载开始：$url")
                val bytes = mApi.download(url).bytes()
                // The file name is only the URL's MD5, so downloading the same URL again writes to
                // the same path.
                val localPath = getDownloadTempDir().absolutePath + File.separatorChar + urlMd5
                val saveSuccess = FileUtils.writeData(
                    localPath,
                    bytes
                )
                if (!saveSuccess) {
                    throw Exception("下载失败")
                }
                localPath
            }
            .onSuccess {
                mJobMap.remove(urlMd5)
                Timber.d("下载成功：$url")
                mListenerSet.forEach { listener ->
                    listener.onDownloadSuccess(url, it)
                }
            }
            .onError { code, message ->
                mJobMap.remove(urlMd5)
                Timber.d("下载失败：$url")
                mListenerSet.forEach { listener ->
                    listener.onDownloadError(Exception(message), url)
                }
            }
            .request(null, false, R.string.progress_loading, false)

    }

    fun registerListener(listener: OnDownloadListener) {
        mListenerSet.add(listener)

    }

    fun unRegisterListener(listener: OnDownloadListener) {
        mListenerSet.remove(listener)

    }

    fun cancel(url: String) {
        // The entry stays in mJobMap after cancelling; download() skips over it because
        // isCancelled is then true.
        mJobMap[url.md5()]?.cancel()
    }

    interface OnDownloadListener {
        fun onDownloadSuccess(url: String, localPath: String)
        fun onDownloadError(e: Exception, url: String)
    }
}
