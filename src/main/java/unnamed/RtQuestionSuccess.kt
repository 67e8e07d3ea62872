/*
 * Success callback for fetching an interactive question that parses the JSON payload into
 * RtQuestionBo and routes it either to the full-screen question or to the regular question state
 * in StudyLiveRoomStateManager. Both branches write only when nothing is stored yet or the stored
 * rtQuestionId differs from the parsed one. A repeated fetch of the same question therefore leaves
 * the existing state untouched.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.room.FullScreenRtQuestionBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo

/**
 * 获取互动题目的网络请求 - 成功回调
 */
class RtQuestionSuccess(private val questionId: Long) : (HttpResult<JsonObject>) -> Unit {
    override fun invoke(it: HttpResult<JsonObject>) {
        Logger.log("RtQuestionBo 成功")
        StudyLiveRoomMessageUtils.addDebugTipMessage("获取互动题" + questionId + "成功")
        // This clears the pending question id before any state update, as RtQuestionError does on
        // failure.
        StudyLiveRoomStateManager.setRtQuestionId(0L)
        // Both old values are read before parsing, so the id checks below compare against the
        // state as it was when the callback started.
        val oldRtQuestioinState: RtQuestioinState? = StudyLiveRoomStateManager.rtQuestionState.value
        val oldFullScreenRtQuestion: FullScreenRtQuestionBo? = StudyLiveRoomStateManager.fullScreenRtQuestion.value
        val data: JsonObject = it.data
        // The JsonObject is turned into a string so that gGson can parse it and the full-screen
        // branch can keep the raw JSON.
        val json = Gson().toJson(data)
        Logger.log("互动题原始字符串: $json")
        val rtQuestionBo: RtQuestionBo = gGson.fromJson(json, RtQuestionBo::class.java)
        // Type 99 takes the full-screen branch, and every other type goes to the regular question
        // state.
        if (rtQuestionBo.question.type.type == 99) {
            // 全屏互动题
            StudyLiveRoomMessageUtils.addDebugTipMessage("全屏互动题$questionId")
            // Updates when no previous question exists or the previous one has a different id.
            if (oldFullScreenRtQuestion == null || oldFullScreenRtQuestion.rtQuestionId != rtQuestionBo.rtQuestionId) {
                // Example: with stored id 7, a parsed id of 8 replaces the question and a parsed
                // id of 7 keeps it. rtQuestionUrl must be non-null here, and the third argument is
                // true only when review is present.
                StudyLiveRoomStateManager.setFullScreenRtQuestion(
                    FullScreenRtQuestionBo(rtQuestionBo.rtQuestionUrl!!, rtQuestionBo.rtQuestionId, rtQuestionBo.review!= null, rtQuestionBo, json)
                )
            }
        } else {
            // 普通互动题
            StudyLiveRoomMessageUtils.addDebugTipMessage("普通互动题$questionId")
            // Same rule: replaced when no previous state exists or the previous one has a different id.
            if (oldRtQuestioinState == null || oldRtQuestioinState.rtQuestionId != rtQuestionBo.rtQuestionId) {
                // This stores the constructor's questionId together with the parsed bo, while the
                // check above reads rtQuestionId from the stored state.
                StudyLiveRoomStateManager.setRtQuestionState(RtQuestioinState(questionId, rtQuestionBo))
            }
        }
    }
}
