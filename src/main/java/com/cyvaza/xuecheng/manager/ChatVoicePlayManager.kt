/*
 * Plays chat voice clips, playing local paths directly and playing http URLs through an on-disk
 * cache named by the MD5 of the URL. play stops whatever is playing and records the requested path
 * in curPlayPath. It then plays a cached file or starts a background download. When a download
 * finishes, the main thread plays it only if curPlayPath still equals that URL, so a later play or
 * stopOrCancel call wins. downloadingUrlMap allows one running download per URL, and each download
 * writes to a .tmp file that is renamed once fully written.
 */
package com.cyvaza.xuecheng.manager

import android.net.Uri
import android.text.TextUtils
import android.text.format.Formatter
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.common.utils.MD5Utils
import com.cyvaza.xuecheng.common.utils.ProjectDirUtil
import com.cyvaza.xuecheng.data.http.OkHttpUtils
import com.lqr.audio.AudioPlayManager
import com.lqr.audio.IAudioPlayListener
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.Okio
import timber.log.Timber

/**
 * Description : 聊天录音播放
 */
object ChatVoicePlayManager {
    private val okHttp = OkHttpUtils.getInstance()

    /**
     * Path of the clip that should be playing; the download callback compares against it to decide
     * whether a finished download still needs to play.
     */
    private var curPlayPath: String? = null

    fun play(path: String) {
        // Stopping first clears curPlayPath, so a download still running for an earlier URL will
        // not start playing when it finishes.
        stopOrCancel()
        curPlayPath = path
        if (isNetPath(path)) {
            // The same URL always maps to the same file, cacheDir/audioFiles/<md5 of url>.aac, so
            // replaying a URL hits the cache.
            val urlCacheFilePath = getUrlCacheFilePath(path)
            if (FileUtils.exists(urlCacheFilePath)) {
                // 本地存在
                playLocalVoice(urlCacheFilePath)
            } else {
                // 开始下载
                downloadNetFile(path)
            }
        } else {
            playLocalVoice(path!!)
        }
    }

    fun stopOrCancel() {
        curPlayPath = null
        AudioPlayManager.getInstance().stopPlay()
    }

    private fun playLocalVoice(path: String) {

        // Playback goes through the shared AudioPlayManager, and the listener resets curPlayPath
        // when the clip stops or completes.
        AudioPlayManager.getInstance().startPlay(GlobalContext.getContext(), Uri.fromFile(File(path)), object : IAudioPlayListener {
            override fun onStart(var1: Uri) {
            }

            override fun onStop(var1: Uri) {
                curPlayPath = null
            }

            override fun onComplete(var1: Uri) {
                curPlayPath = null
            }
        })
    }

    private fun isNetPath(path: String): Boolean {
        // Any path starting with "http", including https, counts as remote, and everything else is
        // treated as a local file path.
        return path.startsWith("http")
    }

    // 正在下载的文件url
    val downloadingUrlMap = ConcurrentHashMap<String, Boolean>()

    private fun downloadNetFile(url: String) {
        // A URL already in downloadingUrlMap is being fetched, so a repeat request returns here;
        // the running download still plays it if curPlayPath matches when it ends.
        if (downloadingUrlMap.containsKey(url)) {
            return
        }
        downloadingUrlMap[url] = true
        GlobalScope.launch(Dispatchers.IO) {
            val result = downloadFile(url)
            // The entry is removed whether the download succeeded or failed, so a later play can
            // retry a failed URL.
            downloadingUrlMap.remove(url)
            Timber.d("downloadNetFile result: $result")

            withContext(Dispatchers.Main) {
                if (TextUtils.equals(url, curPlayPath)) { // 如果当前播放的是这个路径，才播放
                    val urlCacheFilePath = getUrlCacheFilePath(url)
                    // The file is checked instead of result, so a failed download plays nothing.
                    if (FileUtils.exists(urlCacheFilePath)) {
                        // 本地存在
                        playLocalVoice(urlCacheFilePath)
                    }
                }
            }

        }
    }

    //下载文件
    private fun downloadFile(url: String): Boolean {
        try {
            Timber.d("downloadFile: $url")
            val urlCacheFilePath = getUrlCacheFilePath(url)
            // Writing into a .tmp sibling and renaming afterwards means the cache path appears
            // only after the whole body is written; a leftover tmp from an earlier attempt is
            // deleted first.
            val urlCacheFilePathTmp = "$urlCacheFilePath.tmp" // 临时文件
            val cacheTmpFile = File(urlCacheFilePathTmp)
            if (cacheTmpFile.exists()) {
                cacheTmpFile.delete()
            }
            val request = Request.Builder().url(url).build()
            val response = okHttp.newCall(request).execute()
            // A non-2xx response closes its body and reports false, and any exception thrown
            // later, including write errors, also yields false.
            if (!response.isSuccessful) {
                response.body()?.close()
                return false
            }
            val body = response.body()!!
            val contentLength = body.contentLength()
            Timber.d("contentLength: " + Formatter.formatFileSize(App.appContext, contentLength))
            val source = body.source()
            val bufferedSink = Okio.buffer(Okio.sink(cacheTmpFile))
            // writeAll streams the entire response source into the temporary file.
            bufferedSink.writeAll(source)
            bufferedSink.flush()
            bufferedSink.close()

            // 下载结束，文件重命名
            cacheTmpFile.renameTo(File(urlCacheFilePath))
            Timber.d("result File: " + Formatter.formatFileSize(App.appContext, File(urlCacheFilePath).length()))
            return true
        } catch (e: Exception) {
            return false
        }

    }

    //语音缓存目录
    private fun getUrlCacheFilePath(url: String): String {
        val dir = ProjectDirUtil.getCacheDir(App.appContext, "audioFiles")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val fileName = MD5Utils.getMd5(url) + ".aac"
        val file = File(dir, fileName)
        return file.absolutePath
    }

}
