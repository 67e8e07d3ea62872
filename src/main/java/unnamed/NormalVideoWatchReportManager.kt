/*
 * The first report comes one interval after playback starts, then each report schedules the next.
 * The interval is read every time, so a new setting applies from the next report.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.cyvaza.xuecheng.data.sp.AppSettingSp

/**
 * Reports watching of [videoUrl] with the caller's [report] string every
 * AppSettingSp.videoWatchInterval seconds while the video plays; stop() ends it.
 */
class NormalVideoWatchReportManager(private val videoUrl: String, private val report: String) {

    private val handler = Handler(Looper.getMainLooper())
    private var playing = false

    private val reportTask = object : Runnable {
        override fun run() {
            ProcessApiRequest.reportVideoWatch(videoUrl, report)
            handler.postDelayed(this, AppSettingSp.INSTANCE.videoWatchInterval * 1000)
        }
    }

    fun setPlaying(isPlaying: Boolean) {
        // Repeating the current state is ignored, so repeated true calls do not push the next
        // report back.
        if (playing == isPlaying) return
        playing = isPlaying
        // Removing first leaves at most one pending task.
        handler.removeCallbacks(reportTask)
        if (isPlaying) handler.postDelayed(reportTask, AppSettingSp.INSTANCE.videoWatchInterval * 1000)
    }

    fun stop() {
        playing = false
        handler.removeCallbacks(reportTask)
    }
}
