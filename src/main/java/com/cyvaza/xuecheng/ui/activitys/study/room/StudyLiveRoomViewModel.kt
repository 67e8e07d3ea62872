/*
 * Loads a lesson's live-room data through StudyApiRequest and passes either the result or the
 * error code and message to the attached view, allowing one request in flight at a time.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.LiveRoomBo
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

class StudyLiveRoomViewModel : BaseViewModel<StudyLiveRoomMvpView>() {

    /**
     * Set before each request and cleared in onFinally; while it is true, any new call, including
     * refreshRoomInfo, returns without notifying the view.
     */
    var liveRoomRequesting = false

    /**
     * Last requested lesson; each callback compares it with its own lessonId, so a response for an
     * earlier lesson is not delivered once another lesson has been requested.
     */
    private var lessonId = -1L

    /**
     * minDelayTime is passed to StudyApiRequest unchanged.
     */
    fun getStudyLiveRoomData(lessonId: Long, minDelayTime: Long = 0) {
        if (liveRoomRequesting) {
            return
        }
        mvpView?.onRequestStart()
        liveRoomRequesting = true
        this@StudyLiveRoomViewModel.lessonId = lessonId
        Logger.d("lessonId: $lessonId")
        HttpRequest<LiveRoomBo>().apply {
            start = {
                StudyApiRequest.getJoinLiveRoomData(lessonId, minDelayTime)
            }
            onSuccess = {
                Logger.d("onSuccess: ${lessonId}, ${this@StudyLiveRoomViewModel.lessonId}")
                if (this@StudyLiveRoomViewModel.lessonId == lessonId) {
                    mvpView?.onGetLiveRoomData(it.data)
                }
            }
            onError = { code, message ->
                Logger.d("onError: $code $message========  lessonId: ${lessonId}, ${this@StudyLiveRoomViewModel.lessonId}")
                if (this@StudyLiveRoomViewModel.lessonId == lessonId) {
                    mvpView?.onGetLiveRoomDataError(code, message)
                }
            }
            onFinally = {
                if (this@StudyLiveRoomViewModel.lessonId == lessonId) {
                    // Only the latest lesson's request clears the flag; an earlier request that
                    // finishes late leaves it set.
                    liveRoomRequesting = false
                }
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /** Joins the lesson's room again (the room's refresh button). */
    fun refreshRoomInfo(lessonId: Long) {
        // Uses the default minDelayTime of 0.
        getStudyLiveRoomData(lessonId)
    }
}
