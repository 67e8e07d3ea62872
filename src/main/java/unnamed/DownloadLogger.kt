/*
 * Installs a logger into okdownload that forwards each message to the Android log when its
 * priority reaches the chosen level. Every call replaces the logger set before.
 */
package unnamed

import android.util.Log
import com.liulishuo.okdownload.core.Util

/** okdownload's log: messages at or above the level go to the Android log (okdownload logs nothing by default). */
object DownloadLogger {
    fun setLevel(level: Int) {
        Util.setLogger(object : Util.Logger {
            override fun e(tag: String, msg: String, e: Exception?) {
                // Levels are the Log constants: with Log.WARN, e and w pass while d and i are
                // dropped, and a level above ERROR silences all four.
                if (level <= Log.ERROR) Log.e(tag, msg, e)
            }

            override fun w(tag: String, msg: String) {
                if (level <= Log.WARN) Log.w(tag, msg)
            }

            override fun d(tag: String, msg: String) {
                if (level <= Log.DEBUG) Log.d(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                if (level <= Log.INFO) Log.i(tag, msg)
            }
        })
    }
}
