/*
 * Built with with(context), set up through chained calls, then run by launch. launch copies the
 * paths and listener, so calls made after it do not affect the running job; one background thread
 * handles the paths in order, and a failure on one path does not stop the rest.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import java.io.File
import java.io.FileOutputStream

/**
 * Shrinks pictures before they are sent: a picture larger than ignoreBy KB whose path the filter
 * accepts is scaled down (longest side at most 1280 px) and saved as JPEG into the cache
 * directory; any other picture is handed back as it is. launch() works on a background thread and
 * reports through the CompressListener on the main thread, once per loaded path.
 */
class ImageCompressor private constructor(context: Context) {

    private val appContext = context.applicationContext
    private val paths = ArrayList<String>()
    /**
     * Compared in bytes as ignoreSizeKb * 1024L, a Long product that cannot overflow an Int.
     */
    private var ignoreSizeKb = 100
    private var compressFilter: CompressFilter? = null
    private var compressListener: CompressListener? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    fun load(path: String): ImageCompressor {
        paths.add(path)
        return this
    }

    fun ignoreBy(sizeKb: Int): ImageCompressor {
        ignoreSizeKb = sizeKb
        return this
    }

    fun filter(filter: CompressFilter): ImageCompressor {
        compressFilter = filter
        return this
    }

    fun setCompressListener(listener: CompressListener): ImageCompressor {
        compressListener = listener
        return this
    }

    fun launch() {
        val listener = compressListener
        // paths is never cleared, so calling launch again processes every loaded path once more.
        val list = ArrayList(paths)
        Thread {
            for (path in list) {
                // One main-thread handler carries every callback, so each onStart arrives before
                // its result.
                mainHandler.post { listener?.onStart() }
                try {
                    val result = compress(path)
                    mainHandler.post { listener?.onSuccess(result) }
                } catch (t: Throwable) {
                    mainHandler.post { listener?.onError(t) }
                }
            }
        }.start()
    }

    private fun compress(path: String): File {
        val source = File(path)
        val filter = compressFilter
        // With ignoreBy(100), a 102400-byte file is returned as is and a 102401-byte one is
        // compressed. A path that does not exist has length 0 and is returned too.
        if ((filter != null && !filter.accept(path)) || source.length() <= ignoreSizeKb * 1024L) {
            return source
        }

        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        val longest = Math.max(options.outWidth, options.outHeight)
        var sampleSize = 1
        // Doubles the sample size while halving again still leaves the long side at least 1280:
        // for 4000 px, 2000 passes and 1000 does not, so sampleSize is 2.
        while (longest / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val decoded = BitmapFactory.decodeFile(path, options)
            ?: throw IllegalArgumentException("不是图片文件: $path")
        val decodedLongest = Math.max(decoded.width, decoded.height)
        val bitmap = if (decodedLongest > MAX_SIDE) {
            // A 2000 x 1500 decode gives scale 0.64 and 1280 x 960; the min and max keep each side
            // between 1 and 1280.
            val scale = MAX_SIDE.toFloat() / decodedLongest
            val width = Math.min(MAX_SIDE, Math.max(1, Math.round(decoded.width * scale)))
            val height = Math.min(MAX_SIDE, Math.max(1, Math.round(decoded.height * scale)))
            Bitmap.createScaledBitmap(decoded, width, height, true).also {
                // createScaledBitmap may return its input when the size is unchanged, and
                // recycling it then would destroy the result.
                if (it !== decoded) {
                    decoded.recycle()
                }
            }
        } else {
            decoded
        }

        val dir = File(appContext.cacheDir, "image_compress")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val target = File(dir, "${System.currentTimeMillis()}_${source.nameWithoutExtension}.jpg")
        FileOutputStream(target).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it)
        }
        bitmap.recycle()
        return target
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 75

        /**
         * The constructor is private, so this is the only way to create an instance.
         */
        @JvmStatic
        fun with(context: Context): ImageCompressor = ImageCompressor(context)
    }
}
