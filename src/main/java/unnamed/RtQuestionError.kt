/*
 * Failure callback for fetching an interactive question: it resets the stored rt question id to 0,
 * adds a debug tip naming questionId, the code and the message, then logs.
 */
package unnamed

/**
 * 获取互动题目的网络请求 - 失败回调
 */
class RtQuestionError(private val questionId: Long) : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        StudyLiveRoomStateManager.setRtQuestionId(0L)
        StudyLiveRoomMessageUtils.addDebugTipMessage("获取互动题" + questionId + "失败：" + code + " " + msg)
        Logger.log("RtQuestionBo $code $msg")
    }
}
