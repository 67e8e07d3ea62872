/*
 * Wraps the study and live-room endpoints of StudyApi as suspend functions. Most methods put their
 * arguments into an HttpParam of named pairs and return the HttpResult from the StudyApi call of
 * the same name unchanged. getJoinLiveRoomData does more: it saves a changed appId to InstallSp,
 * destroys and then re-initialises the LiveRtcManager engine, and stretches the call to a minimum
 * duration. The two IgnoreResult methods run askReportRead and roomLeave through an HttpRequest
 * with showProgress and showErrToast off and log the outcome. The askReportRead variant also
 * passes the returned time to StudyLiveRoomManager.
 */
package unnamed

import android.os.SystemClock
import android.text.TextUtils
import com.google.gson.JsonObject
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.CommonCountBo
import com.cyvaza.xuecheng.data.bo.FlowerRankListBo
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.ResultBo
import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo
import com.cyvaza.xuecheng.data.bo.room.AllowTimeBo
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.room.CddtAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.CddtRankListBo
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import com.cyvaza.xuecheng.data.bo.room.PkInfoBo
import com.cyvaza.xuecheng.data.bo.room.RaiseHandResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomReportReadResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.data.sp.InstallSp
import kotlinx.coroutines.delay

object StudyApiRequest {

    /**
     * createStudyApi is called at the start of every request, not stored in a field, so each call
     * uses whatever it returns at that moment.
     */
    private fun studyApi(): StudyApi = RetrofitClient.instance.createStudyApi()


    /**
     * 连麦申请/ 老师邀请
     */
    suspend fun roomUp(roomId: Long, inviteId: Long, status: Int): HttpResult<RoomUpResultBo> =
        studyApi().roomUp(HttpParam("roomId" to roomId, "inviteId" to inviteId, "status" to status))


    /*
    * 答题
    * */
    suspend fun answerRtQuestion(roomId: Long, rtQuestionId: Long, answer: List<String>): HttpResult<RtQuestionAnswerResultBo> {
        // This overload shares its endpoint with the image-answer overload further down. This one
        // sends the chosen options under the key answers; that one sends answerImg and score
        // instead.
        return studyApi().answerRtQuestion(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId, "answers" to answer))
    }

    suspend fun inviteDraw(roomId: Long, uId: Int, isForce: Int): HttpResult<Any> {
        return studyApi().inviteDraw(HttpParam("roomId" to roomId, "uId" to uId, "isForce" to isForce))
    }

    /**
     * 课后评价
     */
    suspend fun exitEvaluation(roomId: Long, star: Int, remark: String): HttpResult<String> {
        return studyApi().exitEvaluation(HttpParam("roomId" to roomId, "star" to star, "remark" to remark))
    }


    /**
     * 回放答题
     */
    suspend fun playbackAnswerRtQuestion(
        lessonId: Long,
        rtQuestionId: Long,
        answer: List<String>
    ): HttpResult<RtQuestionAnswerResultBo> {
        return studyApi().playbackAnswerRtQuestion(HttpParam("lessonId" to lessonId, "rtQuestionId" to rtQuestionId, "answers" to answer))
    }

    /**
     * 房间提醒上报
     */
    suspend fun warnTipReport(
        roomId: Long,
        promptingId: Long
    ): HttpResult<String> {
        return studyApi().warnTipReport(HttpParam("roomId" to roomId, "promptingId" to promptingId))
    }

    /**
     * 学生上台摄像头控制
     */
    suspend fun studentUpCtrlCamera(roomId: Long, studentShowCamera: Int): HttpResult<ResultBo?> {
        // The argument studentShowCamera is sent under the shorter key camera.
        return studyApi().studentUpCtrlCamera(HttpParam("roomId" to roomId, "camera" to studentShowCamera))
    }

    /**
     * 连题挑战排行
     * @param roomId
     * @param next 游标（针对滚动加载数据），获取下页内容的key
     */
    suspend fun cdRinking(
        roomId: Long,
        roomCdId: Long,
        next: String = ""
    ): HttpResult<CddtRankListBo> {
        // A caller loading the first page can leave out next, which then defaults to an empty
        // string; later pages pass the cursor from the previous response.
        return studyApi().cdRinking(HttpParam("roomId" to roomId, "roomCdId" to roomCdId, "next" to next))
    }

    /**
     * 挑战连题.答题接口
     */
    suspend fun cdAnswer(
        roomId: Long, roomCdId: Long, seq: Int, answer: String
    ): HttpResult<CddtAnswerResultBo> {
        return studyApi().cdAnswer(HttpParam("roomId" to roomId, "roomCdId" to roomCdId, "seq" to seq, "answer" to answer))
    }

    suspend fun drawRequest(roomId: Long, inviteId: Long, status: Int)
            : HttpResult<AllowTimeBo> {
        return studyApi().drawRequest(HttpParam("roomId" to roomId, "inviteId" to inviteId, "status" to status))
    }

    /**
     * 获取进入直播间的数据
     * 返回的 channelInfo 中的 appId 变化时会更新本地保存的 appId。
     * 请求耗时不足 minDelayTime 毫秒时，会等待到 minDelayTime 再返回。
     */
    suspend fun getJoinLiveRoomData(lessonId: Long, minDelayTime: Long): HttpResult<LiveRoomBo> {
        // startTime is taken before the request, so the minimum wait below covers the network
        // call, the appId check and engine initialisation together.
        val startTime = System.currentTimeMillis()
        val result = studyApi().getJoinLiveRoomData(HttpParam("lessonId" to lessonId))

        val data = result.data
        if (data != null) {
            val channelInfo = data.channelInfo
            // TextUtils.equals treats two nulls as equal, so a missing stored id and a missing
            // channel id cause no write. When the two differ, the new id is saved first, then the
            // existing engine is destroyed; initEngine runs after both steps.
            if (channelInfo != null && !TextUtils.equals(InstallSp.agoraAppId, channelInfo.appId)) {
                InstallSp.putAgoraAppId(channelInfo.appId)
                LiveRtcManager.destroyEngine()
            }
        }
        // initEngine runs on every call, including when data or channelInfo is null, not only
        // after a destroy.
        LiveRtcManager.initEngine()
        val timeSpan = System.currentTimeMillis() - startTime
        // For example, with minDelayTime 800, a call that took 300 ms waits 500 ms more. A call
        // that took 900 ms, or a minDelayTime of 0 or less, returns at once.
        if (minDelayTime > 0 && timeSpan < minDelayTime) {
            // delay suspends rather than blocking, so the coroutine's thread is free for the
            // remaining time.
            delay(minDelayTime - timeSpan)
        }
        // The result is returned exactly as received, whether or not it carried data.
        return result
    }

    /**
     * 送花排行
     */
    suspend fun getFlowerRankList(roomId: Long, next: String, size: Int) : HttpResult<FlowerRankListBo> =
        studyApi().getFlowerRankList(HttpParam("roomId" to roomId, "next" to next, "size" to size))

    /**
     * 课后问答 老师已读后清空老师端未读提问数
     */
    suspend fun askReportRead(roomId: Long): HttpResult<RoomReportReadResultBo> {
        return studyApi().askReportRead(HttpParam("roomId" to roomId))
    }
/**
     * 提交图片过来类题目的答案
     *
     * @param roomId 房间id
     * @param rtQuestionId 题目id
     * @param answerImg 图片url
     * @param score 分数
     */
    suspend fun answerRtQuestion(
        roomId: Long?,
        rtQuestionId: Long?,
        answerImg: String?,
        score: Int?
    ): HttpResult<RtQuestionAnswerResultBo> {
        // The nullable arguments are placed into the HttpParam as they are. Unlike the list
        // overload, there is no answers key here, only answerImg and score.
        return studyApi().answerRtQuestion(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId, "answerImg" to answerImg, "score" to score))
    }



    /**
     * 获取订单确认数量
     */
    suspend fun getOrderConfirmCount(): HttpResult<CommonCountBo> {
        // No parameters are added; the HttpParam is built empty.
        return studyApi().getOrderConfirmCount(HttpParam())
    }

    /**
     * 课后问答 老师已读后清空老师端未读提问数（忽略结果）
     */
    fun askReportReadIgnoreResult(roomId: Long) {
        // Builds a one-off HttpRequest. setStart supplies the suspend call, onSuccess and onError
        // supply the handlers, and all three are set before request() is called.
        val request = HttpRequest<RoomReportReadResultBo>()
        request.setStart {
            askReportRead(roomId)
        }
        request.onSuccess {
            Logger.log("askReportRead success: $roomId")
            // The time carried in the server's reply is used to recompute the unread ask count
            // through StudyLiveRoomManager, so the local count follows the server's read time.
            StudyLiveRoomManager.updateAskUnreadCountByLastReadTime(it.data.time)
        }
        request.onError { code, message ->
            Logger.log("askReportRead error: $roomId code=$code $message")
        }
        // With showProgress and showErrToast set to false, the outcome is reported only through
        // the logging handlers above.
        request.request(null, showProgress = false, progressId = R.string.progress_loading, showErrToast = false)
    }

    /**
     * 开始提醒上报
     */
    suspend fun monitorStart(roomId: Long, monitorId: Long): HttpResult<MonitorResult> {
        return studyApi().monitorStart(HttpParam("roomId" to roomId, "monitorId" to monitorId))
    }

    suspend fun releaseDraw(roomId: Long): HttpResult<Any> {
        return studyApi().releaseDraw(HttpParam("roomId" to roomId))
    }

    /**
     * 切换房间
     */
    suspend fun switchRoom(lessonId: Long): HttpResult<String> {
        return studyApi().switchRoom(HttpParam("lessonId" to lessonId))
    }

    /**
     * 获取房间开课结束信息
     */
    suspend fun roomState(roomId: Long): HttpResult<RoomStateBo> {
        return studyApi().roomState(HttpParam("roomId" to roomId))
    }

    /**
     * 开始提醒结束
     */
    suspend fun monitorEnd(roomId: Long, monitorId: Long): HttpResult<String> {
        return studyApi().monitorEnd(HttpParam("roomId" to roomId, "monitorId" to monitorId))
    }

    /**
     * 查询提问
     * @param roomId
     */
    suspend fun getAskList(roomId: Long) : HttpResult<HttpListBo<AskBo>> =
        studyApi().getAskList(HttpParam("roomId" to roomId))

    /**
     * The body comes back as a raw Gson JsonObject rather than a typed Bo, so each caller parses
     * the fields it needs.
     */
    suspend fun getRtQuestion2(roomId: Long, rtQuestionId: Long): HttpResult<JsonObject> {
        return studyApi().getRtQuestion2(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId))
    }

    suspend fun monitorInvite(roomId: Long, uId: Int): HttpResult<String> {
        return studyApi().monitorInvite(HttpParam("roomId" to roomId, "uId" to uId))
    }

    /**
     * 上报已加入房间
     */
    suspend fun reportJoined(roomId: Long): HttpResult<String> {
        return studyApi().reportJoined(HttpParam("roomId" to roomId))
    }

    /**
     * 离开房间
     */
    suspend fun roomLeave(roomId: Long): HttpResult<String> {
        return studyApi().roomLeave(HttpParam("roomId" to roomId))
    }

    /**
     * 获取房间公告标题列表
     */
    suspend fun roomTitle(roomId: Long): HttpResult<TitleInRoomBo> {
        return studyApi().roomTitle(HttpParam("roomId" to roomId))
    }

    /**
     * 广告列表
     */
    suspend fun getCouponsAdList(
        roomId: Long
    ): HttpResult<HttpListBo<AdCourseDataBo>> {
        return studyApi().getCouponsAdList(HttpParam("roomId" to roomId))
    }

    /**
     *
     * 老师端举手信息结果返回
     */
    suspend fun raiseHand(roomId: Long): HttpResult<RaiseHandResultBo> {
        return studyApi().raiseHand(HttpParam("roomId" to roomId))
    }

    /**
     * 关闭房间
     */
    suspend fun closeRoom(roomId: Long): HttpResult<String> {
        return studyApi().closeRoom(HttpParam("roomId" to roomId))
    }

    /**
     * pk列表
     */
    suspend fun pkClassList(roomId: Long, pkId: Long): HttpResult<HttpListBo<PkInfoBo>> {
        return studyApi().pkClassList(HttpParam("roomId" to roomId, "pkId" to pkId))
    }

    /**
     * 领取优惠券
     */
    suspend fun recvCoupons(publishSeq: Long, roomId: Long, couponId: Long)
            : HttpResult<String> {
        // The pairs are listed in a different order from the signature, where publishSeq comes
        // first. Callers must pass publishSeq, roomId and couponId in that order.
        return studyApi().recvCoupons(
            HttpParam(
                "roomId" to roomId,
                "couponId" to couponId,
                "publishSeq" to publishSeq
            )
        )
    }

    /**
     * 回放时提交图片过来类题目的答案
     *
     * @param lessonId 课程id
     * @param rtQuestionId 题目id
     * @param answerImg 图片url
     * @param score 分数
     */
    suspend fun playbackAnswerRtQuestion(
        lessonId: Long?,
        rtQuestionId: Long?,
        answerImg: String?,
        score: Int?
    ): HttpResult<RtQuestionAnswerResultBo> {
        // This is the lesson-based twin of the image-answer overload. It sends lessonId instead of
        // roomId to the playback endpoint, with the same answerImg and score keys.
        return studyApi().playbackAnswerRtQuestion(HttpParam("lessonId" to lessonId, "rtQuestionId" to rtQuestionId, "answerImg" to answerImg, "score" to score))
    }

    /**
     * 离开房间（忽略结果）
     */
    fun roomLeaveIgnoreResult(roomId: Long) {
        // Follows the same setup as askReportReadIgnoreResult, but the success handler only logs
        // and changes no other state.
        val request = HttpRequest<String>()
        request.setStart {
            roomLeave(roomId)
        }
        request.onSuccess {
            Logger.log("leave room success: $roomId")
        }
        request.onError { code, message ->
            Logger.log("leave room error: $roomId code=$code $message")
        }
        // The same flags as the ask report keep this request silent, so leaving a room never shows
        // a progress view or an error toast.
        request.request(null, showProgress = false, progressId = R.string.progress_loading, showErrToast = false)
    }
}
