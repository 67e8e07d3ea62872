/*
 * Wraps the live-room endpoints of the study service as suspend calls: room entry and exit,
 * raising hands and going on stage, questions, ranking lists, drawing, PK, monitoring and coupons.
 * Each call builds an HttpParam from its arguments and passes it to the StudyApi that studyApi()
 * fetches from RetrofitClient. Joining a room also keeps the stored Agora app id in step with the
 * server's channel info, starts the Agora worker thread, and can stretch the call to a minimum
 * duration. The "IgnoreResult" variants run a suspend call through HttpRequest and return nothing,
 * so their outcome shows only in the log. The read-report variant also passes the server's read
 * time to StudyLiveRoomManager.
 */
package com.cyvaza.xuecheng.data.http.request

import com.cyvaza.xuecheng.data.bo.ResultBo
import android.os.SystemClock
import kotlinx.coroutines.delay
import android.text.TextUtils

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.room.AskUnreadBo
import com.cyvaza.xuecheng.data.bo.room.CddtAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.CddtRankListBo
import com.cyvaza.xuecheng.data.bo.FlowerRankListBo
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import com.cyvaza.xuecheng.data.bo.room.PkInfoBo
import com.cyvaza.xuecheng.data.bo.room.RaiseHandResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomReportReadResultBo
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.manager.AgoraManager
import unnamed.StudyLiveRoomManager

import timber.log.Timber

object StudyApiRequest {
    /**
     * 获取进入直播间数据
     */
    suspend fun getJoinLiveRoomData(
        lessonId: Long,
        minDelayTime: Long = 0L
    ): HttpResult<LiveRoomBo> {
        // The time is measured before the network call, so the minimum delay counts the request
        // and Agora setup together. A 300 ms response with minDelayTime 1000 suspends for the
        // remaining 700 ms.
        val startTime = System.currentTimeMillis()
        // The request runs first because the Agora step below reads its channelInfo. If data or
        // channelInfo is null, the stored app id is left as it is, but the worker thread is still
        // initialized below.
        val result = studyApi().joinStudyRoom(HttpParam("lessonId" to lessonId))
        result.data?.channelInfo?.let {
            // The stored id is overwritten and the worker thread torn down only when the server's
            // appId differs from the stored one. The initWorkerThread call below then starts from
            // a deinitialized state. TextUtils.equals treats two nulls as equal, so null on both
            // sides changes nothing.
            if (!TextUtils.equals(InstallSp.agoraAppId, it.appId)) {
                InstallSp.putAgoraAppId(it.appId)
                AgoraManager.deInitWorkerThread()
            }
        }
        // Runs on every call, whether or not the join request succeeded, and before the elapsed
        // time is taken. Agora setup therefore counts toward the minimum delay.
        AgoraManager.initWorkerThread()
        val useTime = System.currentTimeMillis() - startTime
        // With the default minDelayTime of 0, or a negative value, no wait happens. If the work
        // already took longer, for example 1200 ms against a 1000 ms minimum, the method returns
        // at once.
        if (minDelayTime > 0 && useTime < minDelayTime) {
            // 最小延迟时间判断
            delay(minDelayTime - useTime)
        }
        // The HttpResult is returned unchanged, including failures, after the Agora side effects
        // above have already happened.
        return result
    }

    /**
     * 退出评价
     */
    suspend fun exitEvaluation(roomId: Long, star: Int, remark: String): HttpResult<String> {
        return studyApi().exitEvaluation(HttpParam("roomId" to roomId, "star" to star, "remark" to remark))
    }

    /**
     * 举手
     */
    suspend fun raiseHand(roomId: Long): HttpResult<RaiseHandResultBo> {
        return studyApi().raiseHand(HttpParam("roomId" to roomId))
    }

    /**
     * 进房报告
     */
    suspend fun reportJoined(roomId: Long): HttpResult<String> {
        return studyApi().reportJoined(HttpParam("roomId" to roomId))
    }

    /**
     * 进房报告（忽略结果）
     */
    fun reportJoinedIgnoreResult(roomId: Long) {
        // Loader, success and error callbacks are attached before request() starts the call. The
        // caller receives nothing back, so a failed join report is visible only through the debug
        // log.
        val request = HttpRequest<HttpResult<String>>()
        request.loader { reportJoined(roomId) }
        request.onSuccess {
            Timber.d("报告加入房间 success: $roomId")
        }
        request.onError { code, msg ->
            Timber.d("报告加入房间 error: $roomId code=$code $msg")
        }
        // Same request() arguments as the other ignore-result helpers, passing null as the first
        // argument.
        request.request(null, false, R.string.progress_loading, false)
    }

    /**
     * 离开房间
     */
    suspend fun roomLeave(roomId: Long): HttpResult<String> {
        return studyApi().roomLeave(HttpParam("roomId" to roomId))
    }

    /**
     * 离开房间（忽略结果）
     */
    fun roomLeaveIgnoreResult(roomId: Long) {
        // Fire-and-forget form of roomLeave, built the same way as reportJoinedIgnoreResult. A
        // failed leave is only logged and never retried here.
        val request = HttpRequest<HttpResult<String>>()
        request.loader { roomLeave(roomId) }
        request.onSuccess {
            Timber.d("leave room success: $roomId")
        }
        request.onError { code, msg ->
            Timber.d("leave room error: $roomId code=$code $msg")
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    suspend fun roomUpRelease(roomId: Long): HttpResult<String> {
        return studyApi().roomUpRelease(HttpParam("roomId" to roomId))
    }

    suspend fun roomUp(roomId: Long, inviteId: Long, status: Int): HttpResult<RoomUpResultBo> {
        return studyApi().roomUp(HttpParam("roomId" to roomId, "inviteId" to inviteId, "status" to status))
    }

    suspend fun roomState(roomId: Long): HttpResult<RoomStateBo> {
        return studyApi().roomState(HttpParam("roomId" to roomId))
    }

    suspend fun getAskList(roomId: Long): HttpResult<HttpListBo<AskBo>> {
        return studyApi().getAskList(HttpParam("roomId" to roomId))
    }

    suspend fun ask(roomId: Long, content: String): HttpResult<AskBo> {
        return studyApi().ask(HttpParam("roomId" to roomId, "content" to content))
    }

    suspend fun askFollow(roomId: Long, askId: Long): HttpResult<AskBo> {
        return studyApi().askFollow(HttpParam("roomId" to roomId, "askId" to askId))
    }

    /**
     * 提问区未读数
     */
    suspend fun askUnreadCount(roomId: Long): HttpResult<AskUnreadBo> {
        return studyApi().askUnreadCount(HttpParam("roomId" to roomId))
    }

    /**
     * 提问区上报已读
     */
    suspend fun askReportRead(roomId: Long): HttpResult<RoomReportReadResultBo> {
        return studyApi().askReportRead(HttpParam("roomId" to roomId))
    }

    /**
     * 提问区上报已读（忽略结果）
     */
    fun askReportReadIgnoreResult(roomId: Long) {
        // Unlike the other ignore-result helpers, this one acts on success as well as logging it.
        val request = HttpRequest<HttpResult<RoomReportReadResultBo>>()
        request.loader { askReportRead(roomId) }
        request.onSuccess {
            Timber.d("askReportRead success: $roomId")
            // The read time returned by the server, not a local clock, is what
            // StudyLiveRoomManager uses to update the unread question count.
            StudyLiveRoomManager.updateAskUnreadCountByLastReadTime(it.data.time)
        }
        request.onError { code, msg ->
            Timber.d("askReportRead error: $roomId code=$code $msg")
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Same three parameters as roomUp, but the response is an AllowTimeBo.
     */
    suspend fun drawRequest(roomId: Long, inviteId: Long, status: Int): HttpResult<com.cyvaza.xuecheng.data.bo.room.AllowTimeBo> {
        return studyApi().drawRequest(HttpParam("roomId" to roomId, "inviteId" to inviteId, "status" to status))
    }

    /** 广告列表 (the room's time-limited offers) */
    suspend fun getCouponsAdList(roomId: Long): HttpResult<HttpListBo<com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo>> {
        return studyApi().getCouponsAdList(HttpParam("roomId" to roomId))
    }

    /** 获取房间头衔 */
    suspend fun roomTitle(roomId: Long): HttpResult<com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo> {
        return studyApi().roomTitle(HttpParam("roomId" to roomId))
    }

    suspend fun getRtQuestion(roomId: Long, rtQuestionId: Long): HttpResult<RtQuestionBo> {
        return studyApi().getRtQuestion(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId))
    }

    suspend fun answerRtQuestion(
        roomId: Long,
        rtQuestionId: Long,
        answer: List<String>
    ): HttpResult<RtQuestionAnswerResultBo> {
        // This overload sends the chosen options as a list under "answers". A call with non-null
        // Long ids and a List<String> resolves here, while a String image argument selects the
        // image overload below.
        return studyApi().answerRtQuestion(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId, "answers" to answer))
    }

    /**
     * 提交图片过来类题目的答案
     */
    suspend fun answerRtQuestion(roomId: Long?, rtQuestionId: Long?, answerImg: String?, score: Int?): HttpResult<RtQuestionAnswerResultBo> {
        // For image questions the answer is sent as "answerImg" with a "score" instead of an
        // "answers" list. Every argument is nullable and goes into HttpParam as given.
        return studyApi().answerRtQuestion(HttpParam("roomId" to roomId, "rtQuestionId" to rtQuestionId, "answerImg" to answerImg, "score" to score))
    }

    /**
     * 回放答题
     */
    suspend fun playbackAnswerRtQuestion(lessonId: Long, rtQuestionId: Long, answer: List<String>): HttpResult<RtQuestionAnswerResultBo> {
        // Playback answers are keyed by lessonId instead of roomId, with the same "answers" list
        // as the live overload.
        return studyApi().playbackAnswerRtQuestion(HttpParam("lessonId" to lessonId, "rtQuestionId" to rtQuestionId, "answers" to answer))
    }

    /**
     * 回放时提交图片过来类题目的答案
     */
    suspend fun playbackAnswerRtQuestion(lessonId: Long?, rtQuestionId: Long?, answerImg: String?, score: Int?): HttpResult<RtQuestionAnswerResultBo> {
        // Playback counterpart of the image-answer overload. It is keyed by lessonId and keeps the
        // nullable arguments.
        return studyApi().playbackAnswerRtQuestion(HttpParam("lessonId" to lessonId, "rtQuestionId" to rtQuestionId, "answerImg" to answerImg, "score" to score))
    }

    /**
     * 送花排行
     */
    suspend fun getFlowerRankList(roomId: Long, next: String, size: Int) : HttpResult<FlowerRankListBo> =
        studyApi().getFlowerRankList(HttpParam("roomId" to roomId, "next" to next, "size" to size))

    suspend fun cdAnswer(roomId: Long, roomCdId: Long, seq: Int, answer: String?): HttpResult<CddtAnswerResultBo> {
        // The answer is nullable and is sent as given, together with roomCdId and seq.
        return studyApi().cdAnswer(HttpParam("roomId" to roomId, "roomCdId" to roomCdId, "seq" to seq, "answer" to answer))
    }

    suspend fun cdRinking(roomId: Long, roomCdId: Long, next: String = ""): HttpResult<CddtRankListBo> {
        // next defaults to an empty string when the caller does not supply one, and is sent as
        // given.
        return studyApi().cdRinking(HttpParam("roomId" to roomId, "roomCdId" to roomCdId, "next" to next))
    }

    suspend fun inviteDraw(roomId: Long, uId: Int, isForce: Int): HttpResult<Any> {
        // The user id is an Int here, while room ids are Long. isForce is sent as a plain Int
        // flag.
        return studyApi().inviteDraw(HttpParam("roomId" to roomId, "uId" to uId, "isForce" to isForce))
    }

    suspend fun releaseDraw(roomId: Long): HttpResult<Any> {
        return studyApi().releaseDraw(HttpParam("roomId" to roomId))
    }

    /**
     * PK 班级列表
     */
    suspend fun pkClassList(roomId: Long, pkId: Long): HttpResult<HttpListBo<PkInfoBo>> {
        // The PK round is identified by pkId within the room, and the response is a list of
        // PkInfoBo entries.
        return studyApi().pkClassList(HttpParam("roomId" to roomId, "pkId" to pkId))
    }

    /**
     * 重置房间
     */
    suspend fun resetRoom(
        productId: Int,
        lessonSeq: Int,
        beginTime: Long,
        endTime: Long
    ): HttpResult<String> {
        // Identifies the room by productId and lessonSeq plus a begin and end time, rather than by
        // a roomId.
        return studyApi().resetRoom(HttpParam("productId" to productId, "lessonSeq" to lessonSeq, "beginTime" to beginTime, "endTime" to endTime))
    }

    /**
     * 关闭房间
     */
    suspend fun closeRoom(roomId: Long): HttpResult<String> {
        return studyApi().closeRoom(HttpParam("roomId" to roomId))
    }

    /**
     * 切换房间
     */
    suspend fun switchRoom(lessonId: Long): HttpResult<String> {
        // Keyed by lessonId like getJoinLiveRoomData, not by roomId.
        return studyApi().switchRoom(HttpParam("lessonId" to lessonId))
    }

    /**
     * 提醒点上报
     */
    suspend fun warnTipReport(roomId: Long, promptingId: Long): HttpResult<String> {
        return studyApi().warnTipReport(HttpParam("roomId" to roomId, "promptingId" to promptingId))
    }

    /**
     * 监课开始
     */
    suspend fun monitorStart(roomId: Long, monitorId: Long): HttpResult<MonitorResult> {
        // Only the start call returns a MonitorResult. End, invite and release return a plain
        // string result.
        return studyApi().monitorStart(HttpParam("roomId" to roomId, "monitorId" to monitorId))
    }

    /**
     * 监课结束
     */
    suspend fun monitorEnd(roomId: Long, monitorId: Long): HttpResult<String> {
        return studyApi().monitorEnd(HttpParam("roomId" to roomId, "monitorId" to monitorId))
    }

    /**
     * 监课邀请
     */
    suspend fun monitorInvite(roomId: Long, uId: Int): HttpResult<String> {
        return studyApi().monitorInvite(HttpParam("roomId" to roomId, "uId" to uId))
    }

    /**
     * 监课释放
     */
    suspend fun monitorRelease(roomId: Long, monitorId: Long): HttpResult<String> {
        return studyApi().monitorRelease(HttpParam("roomId" to roomId, "monitorId" to monitorId))
    }

    /**
     * 领取优惠券
     */
    suspend fun recvCoupons(publishSeq: Int, roomId: Long, couponId: Long): HttpResult<String> {
        // Arguments take publishSeq first, but the request is keyed by name, so the key order in
        // HttpParam does not matter. Callers must still pass publishSeq before roomId.
        return studyApi().receiveCoupon(HttpParam("roomId" to roomId, "couponId" to couponId, "publishSeq" to publishSeq))
    }

    /**
     * 学生端摄像头状态上报
     */
    suspend fun studentUpCtrlCamera(roomId: Long, studentShowCamera: Int): HttpResult<ResultBo> {
        // The camera state argument is sent under the key "camera", which differs from the
        // parameter name.
        return studyApi().studentUpCtrl(HttpParam("roomId" to roomId, "camera" to studentShowCamera))
    }

    private fun studyApi(): StudyApi {
        // Looked up on every call instead of being held in a field of this object.
        return RetrofitClient.getStudyApi()
    }
}
