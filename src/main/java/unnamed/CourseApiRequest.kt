/*
 * Wraps the course API from RetrofitClient. getPlaybackInfo is a suspend call whose HttpResult the
 * caller awaits, while reportPlayback sends a lesson id through HttpRequest and returns nothing.
 */
package unnamed

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.PlaybackInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger

object CourseApiRequest {

    /**
     * The object keeps no reference to the API and asks RetrofitClient on every call.
     */
    private fun getCourseApi() = RetrofitClient.getCourseApi()

    suspend fun getPlaybackInfo(lessonId: Long): HttpResult<PlaybackInfoBo>
            = getCourseApi().getPlaybackInfo(HttpParam("lessonId" to lessonId))

    fun reportPlayback(lessonId: Long) {
        Logger.d("lessonId: $lessonId")
        HttpRequest<String>().apply {
            // The only parameter is lessonId; success and failure are only logged, so a failed
            // report goes unnoticed by the caller.
            start = { HttpParam("lessonId" to lessonId).let { getCourseApi().postPlayback(it) } }
            onSuccess = { Logger.d("reportPlayback success") }
            onError = { i, s -> Logger.d("reportPlayback fail: $i, $s") }
        }.request(null, false, R.string.progress_loading, false)
    }
}
