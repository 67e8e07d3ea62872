/*
 * Loads a lesson's playback data for the playback screen and publishes it through two LiveData
 * fields. getPlaybackCacheInfo fetches from the course API, rejects responses without complete MP4
 * info, and posts the converted cache entity to playbackCacheInfo. getPlaybackInfo takes either
 * the network response or a record rebuilt from PlaybackCacheDao. It then calls init on the
 * result, copies its speech config and question-container URL onto StudyLiveRoomManager, and posts
 * it to playbackInfo. Both methods go through the inherited request helper, which gets a loader
 * block and a success block.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.PlaybackInfoBo
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.data.http.RetrofitClient
import unnamed.StudyLiveRoomManager

/**
 * 播放回放 ViewModel
 */
class LessonPlayBackViewModel : BaseViewModel<BaseMvpView>() {

    //http
    private val mCourseApi = RetrofitClient.getCourseApi()

    /**
     * 回放信息
     */
    val playbackInfo = MutableLiveData<PlaybackInfoBo>()

    /**
     * 回放cache数据
     */
    val playbackCacheInfo = MutableLiveData<PlaybackCacheEntity>()

    /**
     * 【课节回放】直播回放视频基本信息
     */
    fun getPlaybackCacheInfo(
        lessonId: Long,
        isProgress: Boolean = false
    ) {
        // The only request parameter is lessonId, and isProgress is passed on to request
        // unchanged.
        request(
            loader = {
                val params = createParams(
                    "lessonId" to lessonId
                )
                mCourseApi.getPlaybackInfo(params)
            },
            success = {
                if (!it.info.hasCompleteMp4Info()) {
                    // Throwing here happens before playbackCacheInfo is set, so observers only
                    // receive entities built from a response whose info has complete MP4 info.
                    throw HttpResultException(-1, "服务器回放信息不完整")
                }
                val entity = it.toPlaybackCacheEntity()
                playbackCacheInfo.value = entity
            },
            isProgress = isProgress
        )
    }

    /**
     * 【课节回放】直播回放视频所有信息
     */
    fun getPlaybackInfo(lessonId: Long, fromCache: Boolean) {
        // Logs the lesson id and source flag before the request starts.
        Logger.d("getPlaybackInfo: $lessonId $fromCache")
        request(
            loader = {
                if (fromCache) {
                    // 从数据库读取缓存
                    val dbEntity =
                        PlaybackCacheDao.queryEntity(lessonId) ?: throw HttpResultException(
                            -5001, "缓存不存在"
                        )
                    // Rebuilds the response object from the stored entity. The fields read with !!
                    // must be non-null in the cache or this throws. Because kit is left null, the
                    // success block sets tencentSeoConfigBo to null for cached playback.
                    val data = PlaybackInfoBo(
                        productId = dbEntity.productId,
                        productTitle = dbEntity.productTitle,
                        productIcon = dbEntity.productIcon,
                        productLesson = dbEntity.productLesson!!,
                        playbackVideoInfo = dbEntity.playbackVideoInfo!!,
                        teacherInfo = dbEntity.teacherInfo!!,
                        userMap = dbEntity.userMap,
                        shows = dbEntity.shows,
                        msg = dbEntity.msg!!,
                        msgUrl = dbEntity.msgUrl,
                        rtQuestions = dbEntity.rtQuestions,
                        classInfo = dbEntity.classInfo,
                        localVideoPath = dbEntity.localVideoPath,
                        operationDevices = dbEntity.operationDevices,
                        teacherOperationDevices = dbEntity.teacherOperationDevices,
                        kit = null,
                        rtQuestionContainerUrl = dbEntity.rtQuestionContainerUrl
                    )
                    // Code 0 with the data in the last slot wraps the cached record in the same
                    // HttpResult type that the API branch returns, so one success block serves
                    // both sources.
                    HttpResult(0, null, null, data)
                } else {
                    val param = createParams(
                        "lessonId" to lessonId
                    )
                    // Same endpoint and parameter as getPlaybackCacheInfo, but the full result is
                    // kept rather than converted to a cache entity.
                    mCourseApi.getPlaybackInfo(param)
                }
            },
            success = {
                it.init()
                StudyLiveRoomManager.tencentSeoConfigBo = it.kit?.qCloudSpeak
                // The room's state manager (StudyLiveRoomStateManager.setRtQuestionContainerUrl) is not
                // in the build yet; the room holder keeps the url meanwhile.
                StudyLiveRoomManager.rtQuestionContainerUrl = it.rtQuestionContainerUrl
                playbackInfo.value = it
            }
        )
    }

}
