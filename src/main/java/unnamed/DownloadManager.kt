/*
 * Downloads a URL's body into an app-private temp directory and reports the outcome to every
 * registered listener. download derives a key from the URL with UrlUtils.md5 and stores a
 * placeholder Job under that key in jobMap, so another call for the same URL is ignored while the
 * entry exists. It then runs the fetch and file write inside an HttpRequest, whose success and
 * error callbacks remove the entry and notify listeners. The key is also the file name, so
 * downloading one URL again overwrites the same file.
 */
package unnamed

import androidx.collection.ArraySet
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.http.RetrofitClient
import kotlinx.coroutines.Job
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * 下载管理
 */
object DownloadManager {

    private val api = RetrofitClient.getCommonApi()

    /**
     * Uses the external app files dir when an SD card is mounted, falling back to internal
     * filesDir if that returns null, and creates the download_temp subfolder if it does not exist.
     */
    fun getDownloadTempDir(): File {
        val dir = File(if (StorageUtils.isSdCardMounted()) {
            AppContextHolder.getContext().getExternalFilesDir(null) ?: AppContextHolder.getContext().filesDir
        } else {
            AppContextHolder.getContext().filesDir
        }, "download_temp")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private val listeners = ArraySet<OnDownloadListener>(8)
    /**
     * A key present here with a non-cancelled Job marks a download as in flight.
     */
    private val jobMap = ConcurrentHashMap<String, Job>(16)

    interface OnDownloadListener {
        fun onDownloadSuccess(url: String, path: String)
        fun onDownloadFailed(e: Exception, url: String)
    }

    fun registerListener(listener: OnDownloadListener) {
        listeners.add(listener)
    }

    fun unRegisterListener(listener: OnDownloadListener) {
        listeners.remove(listener)
    }

    fun download(url: String) {
        if (url.isEmpty()) {
            return
        }
        val temp = UrlUtils.md5(url)
        val job = jobMap[temp]
        // Nothing in this object cancels the stored Jobs, so any existing entry for the key blocks
        // a duplicate request until a callback removes it.
        if (null != job && !job.isCancelled) {
            return
        }
        jobMap[temp] = Job()
        HttpRequest<String>().run {
            setStart {
                Logger.d("下载开始：$url")
                // The whole body is read into memory and written under the key; a failed write
                // throws, which sends the request down the error path, while success yields the
                // path.
                api.download(url).bytes().run {
                    val path = getDownloadTempDir().absolutePath + File.separatorChar + temp
                    if (!StorageUtils.writeBytesToFile(path, this)) {
                        throw Exception("下载失败")
                    } else {
                        path
                    }
                }
            }
            setOnSuccess { path ->
                jobMap.remove(temp)
                Logger.d("下载成功：$url")
                listeners.forEach {
                    it.onDownloadSuccess(url, path)
                }
            }
            // Listeners receive a new Exception built from the message only.
            setOnError { _, msg ->
                jobMap.remove(temp)
                Logger.d("下载失败：$url")
                listeners.forEach {
                    it.onDownloadFailed(Exception(msg), url)
                }
            }
            request(null, false, R.string.progress_loading, false)
        }
    }
}
