/*
 * Maps a URL to a file named by its MD5 in the download directory, the same path for animations
 * and for sounds. It fills that file on demand with a blocking OkHttp GET.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.MD5Utils
import com.cyvaza.xuecheng.utils.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Room animations (.svga) and their sounds: each URL is downloaded once into the download cache,
 * under the MD5 of its URL, and read from there afterwards.
 */
object SvgaFileDownloadHelper {

    /**
     * One client, built on first use and shared by all downloads.
     */
    private val client by lazy { OkHttpClient() }

    private fun cacheFile(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return File(StorageUtils.getDownloadDir(), MD5Utils.getMd5(url)).absolutePath
    }

    fun getSvgaCacheFilePath(url: String?): String = cacheFile(url)

    fun getSvgaAudioCacheFilePath(url: String?): String = cacheFile(url)

    /** Downloads [url] into its cache file (blocking); returns the file's path, or null when it fails. */
    fun downloadSvgaAudioFile(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val path = cacheFile(url)
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) return null
                // Writing to a .tmp file and renaming it after a complete copy keeps a
                // half-written download from ever sitting under the cache name.
                val tmp = File("$path.tmp")
                tmp.outputStream().use { body.byteStream().copyTo(it) }
                // A failed rename answers null even though the bytes arrived.
                if (tmp.renameTo(File(path))) path else null
            }
        } catch (e: Exception) {
            Logger.d("download $url: ${e.message}")
            null
        }
    }
}
