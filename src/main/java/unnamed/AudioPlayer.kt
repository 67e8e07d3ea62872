/*
 * Plays an audio path through VoicePlayerManager, first fetching paths that start with "http" into
 * a cache file named by the MD5 of the URL. play stops any current sound, records the requested
 * path in curPlayPath, then plays a local file or a valid cached copy, or starts a background
 * download. A download writes to a ".tmp" file, renames it, then on the main thread plays it only
 * if curPlayPath still equals that URL. A later play or stopOrCancel call therefore keeps a
 * finished download from playing.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import android.text.format.Formatter
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.GlobalContext
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.Okio

object AudioPlayer {

    private val okHttp = HttpClientHelper.getHttpClient()
    /**
     * Holds URLs whose download is in flight; only key presence is checked, and the value is
     * always true.
     */
    val downloadingUrlMap = ConcurrentHashMap<String, Boolean>()
    /**
     * Null means nothing is pending or playing; play sets it, and stopOrCancel and the playback
     * callbacks clear it.
     */
    private var curPlayPath: String? = null

    private fun downloadFile(downloadUrl: String): Boolean {
        try {
            Logger.d("downloadFile: " + downloadUrl)
            val filePath = getUrlCacheFilePath(downloadUrl)
            // Writing under a temporary name keeps a partial download from sitting at the cache
            // path that play checks with isValidFile.
            val tmpFilePath = filePath + ".tmp"
            val tmpFile = File(tmpFilePath)
            if (tmpFile.exists()) {
                tmpFile.delete()
            }

            val request = Request.Builder()
                .url(downloadUrl)
                .build()
            val response = okHttp.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                return false
            }
            // A missing body throws here and, like any other exception, makes the method return
            // false.
            val responseBody = response.body()!!
            val contentLength = responseBody.contentLength()
            Logger.d("contentLength: " + Formatter.formatFileSize(App.getAppContext(), contentLength))

            val source = responseBody.source()
            val sink = Okio.buffer(Okio.sink(tmpFile))
            sink.writeAll(source)
            sink.flush()
            sink.close()

            tmpFile.renameTo(File(filePath))
            Logger.d("result File: " + Formatter.formatFileSize(App.getAppContext(), File(filePath).length()))
            return true
        } catch (e: Exception) {
            return false
        }
    }

    fun stopOrCancel() {
        curPlayPath = null
        VoicePlayerManager.getInstance().stop()
    }

    /**
     * 下载完成后自动播放
     */
    private fun downloadNetFile(downloadUrl: String) {
        // A repeat request for a URL already downloading returns here; the running download still
        // plays it if curPlayPath matches when it ends.
        if (downloadingUrlMap.containsKey(downloadUrl)) {
            return
        }
        downloadingUrlMap.put(downloadUrl, true)
        GlobalScope.launch(Dispatchers.IO) {
            val result = downloadFile(downloadUrl)
            // The entry is removed before the main-thread check, so a later play of the same URL
            // can start a fresh download if this one failed.
            downloadingUrlMap.remove(downloadUrl)
            Logger.d("downloadNetFile result: $result")
            withContext(Dispatchers.Main) {
                if (TextUtils.equals(downloadUrl, curPlayPath)) {
                    val playPath = getUrlCacheFilePath(downloadUrl)
                    if (FileUtils.isValidFile(playPath)) {
                        playLocalVoice(playPath)
                    }
                }
            }
        }
    }

    private fun getUrlCacheFilePath(url: String): String {
        val dataDir = StorageUtils.getSubDir(App.getAppContext(), "audioFiles")
        if (!dataDir.exists()) {
            dataDir.mkdirs()
        }
        return File(dataDir, Md5Utils.md5(url) + ".aac").absolutePath
    }

    /**
     * Both "http" and "https" prefixes count as network paths.
     */
    private fun isNetPath(path: String): Boolean = path.startsWith("http")

    /**
     * 可以播放网络地址，内部会下载；也可以播放本地文件地址
     */
    fun play(path: String) {
        stopOrCancel()
        curPlayPath = path

        if (isNetPath(path)) {
            val cachePath = getUrlCacheFilePath(path)
            if (FileUtils.isValidFile(cachePath)) {
                playLocalVoice(cachePath)
            } else {
                downloadNetFile(path)
            }
        } else {
            playLocalVoice(path)
        }
    }

    private fun playLocalVoice(localPath: String) {
        VoicePlayerManager.getInstance().play(GlobalContext.getContext(),
            Uri.fromFile(File(localPath)),
            object : PlayerCallback {
                override fun onStart(uri: Uri) {

                }

                // Clearing the path here and in onError stops a download that finishes later from
                // playing.
                override fun onCompletion(uri: Uri) {
                    curPlayPath = null
                }

                override fun onError(uri: Uri) {
                    curPlayPath = null
                }
            })
    }

}
