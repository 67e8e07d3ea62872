/*
 * Sends a video-watch report to the process API through HttpRequest. The call is fire-and-forget:
 * success and failure are only logged, and nothing is returned to the caller.
 */
package unnamed

import android.text.TextUtils

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger

object ProcessApiRequest {

    private fun getProcessApi() = RetrofitClient.getProcessApi()

    fun reportVideoWatch(videoUrl: String, report: String) {
        Logger.d("reportVideoWatch: $videoUrl")
        // An empty video URL sends nothing, though the URL is still logged first.
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        HttpRequest<String>().apply {
            // Both values go as parameters named url and report; report is sent even when empty.
            start = {
                HttpParam("url" to videoUrl, "report" to report)
                    .let { getProcessApi().postVideoWatch(it) }
            }
            onSuccess = { Logger.d("reportVideoWatch success") }
            onError = { i, s -> Logger.d("reportVideoWatch fail: $i, $s") }
        }.request(null, false, R.string.progress_loading, false)
    }
}
