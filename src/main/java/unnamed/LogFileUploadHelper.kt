/*
 * Uploads log files in the background and then reports each upload to the server. Each function
 * launches a coroutine on the IO dispatcher in GlobalScope and returns at once, so callers get no
 * result or completion signal. Each run fetches upload configuration from TencentApiRequest, then
 * uploads the file with the first configuration entry through CosUploadManager. If a non-empty key
 * comes back, it calls reportLog with a label and that key. Any exception along the way is caught
 * and only logged.
 */
package unnamed

import android.text.TextUtils
import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.data.http.request.TencentApiRequest
import com.cyvaza.xuecheng.manager.CosUploadManager
import com.cyvaza.xuecheng.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

object LogFileUploadHelper {
    fun uploadRtcLogFile() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val file = File(StorageUtils.getStorageDir(GlobalContext.getContext()), "agora")
                // Creates the agora directory under the storage dir when missing; the log file
                // itself is neither created nor checked.
                if (!file.exists()) {
                    file.mkdirs()
                }
                val filepath = file.absolutePath + "/agora_rtc.log"
                Logger.d("上次RTC文件")
                val result = TencentApiRequest.getUploadStoreUrl(15, filepath)
                // A null config list skips the upload with nothing logged.
                result.data.list?.let { list ->
                    // An empty config list ends up in the catch below
                    val bo = list.firstOrNull()!!
                    val key = CosUploadManager.doUploadSingleFile(filepath, bo)
                    Logger.d("key = $key")
                    // Past this check key is non-null and non-empty, which key!! below relies on.
                    if (!TextUtils.isEmpty(key)) {
                        // Label is RTCLogFile= followed by the current local time to the minute in
                        // yyyyMMdd_HH_mm form.
                        val gradeInfo = "RTCLogFile=" + SimpleDateFormat("yyyyMMdd_HH_mm").format(
                            Date()
                        )
                        val r = CommonApiRequest.reportLog(gradeInfo, key!!)
                        Logger.d("上传结果：code=${r.errcode}")
                    }
                }
            } catch (e: Exception) {
                Logger.d("获取上传文件的配置异常：${e.message}")
            }
        }
    }

    fun uploadLessonLogFile(lessonId: Long, filepath: String) {
        Logger.d("上传文件：$lessonId file=$filepath")
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = TencentApiRequest.getUploadStoreUrl(15, filepath)
                result.data.list?.let { list ->
                    // An empty config list ends up in the catch below
                    val bo = list.firstOrNull()!!
                    val key = CosUploadManager.doUploadSingleFile(filepath, bo)
                    Logger.d("key = $key")
                    if (!TextUtils.isEmpty(key)) {
                        // Label ties the log to the lesson, e.g. lessonId 42 gives
                        // LiveRoomLessonId=42.
                        val gradeInfo = "LiveRoomLessonId=$lessonId"

                        val r = CommonApiRequest.reportLog(gradeInfo, key!!)
                        Logger.d("上传结果：code=${r.errcode}")
                    }
                }
            } catch (e: Exception) {
                Logger.d("获取上传文件的配置异常：${e.message}")
            }
        }
    }
}
