/*
 * Receives JSON messages posted from JavaScript in the WebView and turns them into palette
 * actions. Type 0 resets the brush on paletteCanvas to shape 0, width 1 and black. Types 1, 2 and
 * 3 forward an element's add, update or remove to StudyLiveRoomMessageManager. All fields are read
 * first, and the send is then queued on the main thread through handler.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import unnamed.StudyLiveRoomMessageManager
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject
import timber.log.Timber

class PaletteJsToAndroid constructor(
    var context: Context,
    var webView: WebView,
    var paletteCanvas: PaletteCanvasView
) {

    companion object {
        private const val KEY_TYPE = "type"
        private const val KEY_OBJ_ID = "objId"
        private const val KEY_OBJ_CONTENT = "objContent"
        private const val KEY_WIDTH = "width"
        private const val KEY_HEIGHT = "height"
    }

    /**
     * Bound to the main looper, so the queued sends run on the UI thread, in the order they were
     * posted.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())


    /**
     * Exposed to page script through the JavaScript bridge. body must parse as JSON with an
     * integer "type". Any other type value matches no branch and does nothing.
     */
    @JavascriptInterface
    fun postMessage(body: String) {
        Timber.d("postMessage: $body")
        try {
            val jsonObject = JSONObject(body)
            when (jsonObject.getInt(KEY_TYPE)) {
                // 初始化画笔方法
                0 -> {
                    this.setupInitPaint()
                }
                // 添加元素
                1 -> {
                    // Every field is read before anything is posted, so a missing or mistyped key
                    // throws here and no message is sent.
                    val objId = jsonObject.getLong(KEY_OBJ_ID)
                    val objContent = jsonObject.getString(KEY_OBJ_CONTENT)
                    val width = jsonObject.getInt(KEY_WIDTH)
                    val height = jsonObject.getInt(KEY_HEIGHT)
                    handler.post {
                        StudyLiveRoomMessageManager.sendPaletteAddMessage(
                            objId,
                            objContent,
                            width,
                            height
                        )
                    }
                }
                // 修改元素
                2 -> {
                    val objId = jsonObject.getLong(KEY_OBJ_ID)
                    val objContent = jsonObject.getString(KEY_OBJ_CONTENT)
                    val width = jsonObject.getInt(KEY_WIDTH)
                    val height = jsonObject.getInt(KEY_HEIGHT)
                    handler.post {
                        StudyLiveRoomMessageManager.sendPaletteUpdateMessage(
                            objId,
                            objContent,
                            width,
                            height
                        )
                    }
                }
                // 删除元素
                3 -> {
                    val objId = jsonObject.getLong(KEY_OBJ_ID)
                    handler.post {
                        StudyLiveRoomMessageManager.sendPaletteRemoveMessage(objId)
                    }
                }
            }
        } catch (e: Exception) {
            // Malformed input is only printed and the message is dropped; the caller in JavaScript
            // gets no error back.
            e.printStackTrace()
        }
    }

    /**
     * 初始化画笔
     */
    fun setupInitPaint() {
        // 画笔形状
        paletteCanvas.setBrushShape(0)
        // 画笔粗细
        paletteCanvas.setBrushWidth(1)
        // 画笔颜色
        paletteCanvas.setBrushColor("#000000")
    }

}
