/*
 * Records a spoken answer, has the TAI oral evaluation SDK score it against the question text,
 * plays the returned audio back and submits the audio URL and score to the server. The widget is a
 * small state machine held in mCurrentStatus. Each status method repaints the status icon, the
 * progress ring and the buttons, then puts a new click listener on recordLayout, so the next tap
 * leads to the next state. Two CountDownTimers drive the ring and the seconds label, one while
 * recording and one during playback. The SDK listener fills mAudioUrl and mScore once the final
 * result arrives. setVoiceQuestion must run before recording so that the credentials and reference
 * text are set; isLive, mRoomId and mLessonId choose which server endpoints are used.
 */
package com.cyvaza.xuecheng.ui.widget.voiceanswer

import android.Manifest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.view.circleprogressview.CircleProgressView
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.AnswerPkBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionAnswerResultBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.data.bo.study.LiveRoomKit
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluation
import com.tencent.taisdk.TAIOralEvaluationCallback
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationParam
import com.tencent.taisdk.TAIOralEvaluationRet

import java.util.UUID

import com.cyvaza.xuecheng.AppActivityLifeCallback
import unnamed.AnswerReviewUtils
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.helper.LogWriter
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.NetworkUtils
import pub.devrel.easypermissions.EasyPermissions
import unnamed.PermissionUtils
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager
import unnamed.ToastUtils
import unnamed.gone
import unnamed.invisible
import unnamed.visible

class RecordVoiceAnswerLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    // One evaluation instance is reused for every attempt. Its listener is registered once in
    // init, so every recording reports through the same callback.
    private val mTAIOralEvaluation = TAIOralEvaluation()

    // The player is reused for every playback. stopPlayVoice resets it to idle rather than
    // releasing it.
    private var mMediaPlayer: MediaPlayer? = null
    // Both stay null until the SDK delivers a final result. doSubmit refuses to submit while
    // mScore is null, and VoicePlayClickListener goes to camouPlayStatus while mAudioUrl is empty.
    private var mAudioUrl: String? = null
    private var mScore: Int? = null
    // Whole seconds. Recording ticks raise it, and it is replaced by the real media length once
    // playback prepares.
    private var mRecordDuration = 0
    // Read by changeAgainSubmitBtnStatus: true hides the again and submit buttons and shows the
    // score instead.
    private var isSubmit = false

    private var mRtQuestionBo: RtQuestionBo? = null

    // These four credentials are copied from the config in setVoiceQuestion and go into every
    // TAIOralEvaluationParam.
    var mAppId: String? = null
    var mSecretId: String? = null
    var mSecretKey: String? = null
    var mToken: String? = null
    var mTencentSeoConfigBo: TencentSeoConfigBo? = null
    // These defaults stay in force unless the question carries additional settings. Without them,
    // values left by an earlier question remain.
    var mEvalMode = 3   //评估模式
    var mScoreCoeff = 1.0   //评价宽严度
    var mServerType = 0
    var mTextMode = 0      //上传文本方式
    var mRefText: String? = null    //题目文本
    // In seconds. doRecordVoice multiplies it by 1000, so 60 becomes a 60000 ms recording timer.
    var mMaxDuration = DEFAULT_MAX_DURATION //录制时间限制

    private var mRecordVoiceTimer: RecordVoiceTimer? = null
    private var mPlayVoiceTimer: PlayVoiceTimer? = null

    // Set when playback is requested before the SDK has returned an audio URL. The listener clears
    // it and starts playback once the final result comes in.
    private var mCamouPlay = false

    var mRoomId: Long? = null
    var mLessonId: Long? = null
    var mRtQuestionId: Long? = null

    // true sends requests to the live-room endpoints with mRoomId; false sends them to the lesson
    // endpoints with mLessonId.
    var isLive: Boolean = true

    /** 语音答题的状态 */
    private var mCurrentStatus = STATUS_WAIT_RECORD

    // The views must be inflated first, because every later step looks up child views by id.
    init {
        LayoutInflater.from(context).inflate(R.layout.view_record_voice_answer_layout, this, true)

        waitRecordStatus()

        // 重考按钮
        findViewById<TextView>(R.id.againTv).apply {
            // Each button listener drops taps that come less than 300 ms after the previous
            // accepted one.
            setOnClickListener(AgainClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
        // 提交按钮
        findViewById<TextView>(R.id.submitTv).apply {
            setOnClickListener(SubmitClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }

        mMediaPlayer = MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }

        // The listener does not assume which thread it is called on, so the UI work it triggers
        // goes through main-thread checks.
        mTAIOralEvaluation.setListener(object : TAIOralEvaluationListener {
            override fun onEndOfSpeech() {
            }

            override fun onEvaluationData(data: TAIOralEvaluationData?, ret: TAIOralEvaluationRet?, error: TAIError?) {
                Logger.d("data.bEnd = ${data?.bEnd}, " +
                        "result.audioUrl = ${ret?.audioUrl}, " +
                        "result?.suggestedScore = ${ret?.suggestedScore}, " +
                        "error.desc = ${error?.desc}, " +
                        "error.code = ${error?.code}, " +
                        "error.requestId = ${error?.requestId}")
                // Only the chunk with bEnd set carries the final URL and score. Earlier chunks are
                // only logged.
                if (data != null && data.bEnd) {
                    mAudioUrl = ret?.audioUrl
                    // toInt drops any fraction, so a suggested score of 87.9 is stored as 87.
                    mScore = ret?.suggestedScore?.toInt()
                    Logger.d("正确的数据：$mScore")

                    setAnswerResultFractionData(data, ret)

                    // This completes a play request made in camouPlayStatus while no audio URL
                    // existed yet.
                    if (mCamouPlay) {
                        mCamouPlay = false
                        doPlayVoice()
                    }
                }else{
                    Logger.d("不正确的数据")
                }

                // This runs for partial and final data alike. Only a non-null error with a nonzero
                // code resets the widget.
                onErrorReset(error)
            }

            override fun onVolumeChanged(volume: Int) {
            }
        })

    }

    // These values are handed to RecordVoiceAnswerStatusImageView.setStatus to pick the icon.
    companion object {
        val STATUS_WAIT_RECORD = 0     //等待录音
        val STATUS_RECORD = 1          //录音中
        val STATUS_WAIT_PLAY = 2       //等待播放
        val STATUS_PLAY = 3            //播放中

        private val DEFAULT_MAX_DURATION = 60
    }

    /**
     * 开始录音
     */
    private fun doRecordVoice() {
        // The SDK is started before the timer. When the timer finishes it calls waitPlayStatus,
        // which also stops the SDK.
        startRecordAndEvaluation()
        startRecordCountDown(mMaxDuration * 1000L)
    }


    /**
     * 开始播放
     */
    private fun doPlayVoice() {
        // This can be reached from the SDK callback, so it switches to the main thread when needed
        // before touching the player and timers.
        if (AppUtils.isMainThread()) {
            playRemoteVoice()
        } else {
            AppUtils.runOnMainThread {
                playRemoteVoice()
            }
        }
    }

    /**
     * 错误提示
     */
    private fun showErrorToast(code: Int, desc: String) {
        if (context == null) return

        // Code 3 is replaced by the app's network error string; any other code shows the SDK's own
        // description.
        val errorStr = if (code == 3) AppUtils.getString(R.string.net_error_title_txt) else desc
        ToastUtils.showToast(context, errorStr)
    }

    private fun setProgressLabelText(text: String) {
        findViewById<TextView>(R.id.progressLabelTv).text = text
    }

    /** 设置状态 */
    private fun setStatusImageView() {
        findViewById<RecordVoiceAnswerStatusImageView>(R.id.statusImageView).apply {
            visible()
            setStatus(mCurrentStatus)
        }
    }

    /**
     * 在录音的时候 隐藏重考和提交
     */
    private fun hideAgainSubmitBtn() {
        findViewById<TextView>(R.id.againTv).invisible()
        findViewById<TextView>(R.id.submitTv).invisible()
    }

    /**
     * 显示提交和录音
     */
    private fun showAgainSubmitBtn() {
        findViewById<TextView>(R.id.againTv).visible()
        findViewById<TextView>(R.id.submitTv).visible()
    }

    /** 显示分数控件 */
    private fun showAnswerResultFractioView() {
        findViewById<LinearLayout>(R.id.answerResultFractionLayout).visible()
    }

    /** 隐藏分数控件 */
    private fun hideAnswerResultFractioView() {
        findViewById<LinearLayout>(R.id.answerResultFractionLayout).gone()
    }

    fun showProgressLabelView() {
        findViewById<TextView>(R.id.progressLabelTv).visible()
    }

    fun hideProgressLabelView() {
        findViewById<TextView>(R.id.progressLabelTv).gone()
    }

    /**
     * 设置进度
     */
    private fun setProgressInit() {
        // With a zero duration the ring is left untouched. Otherwise it starts full, e.g. max and
        // progress both set to 12 for a 12 s recording.
        if (mRecordDuration > 0) {
            findViewById<CircleProgressView>(R.id.progressView).apply {
                max = mRecordDuration
                progress = mRecordDuration
                visible()
            }
        }
    }

    /**
     * 设置题目内容
     */
    fun setVoiceQuestion(data: TencentSeoConfigBo, rtQuestionBo: RtQuestionBo) {
        // After copying the credentials, reference text, question id and optional settings, it
        // calls reset() so the widget waits for a fresh recording of the new question.
        LogWriter.saveImLog("显示语音题：${rtQuestionBo.rtQuestionId}")
        mTencentSeoConfigBo = data
        mRtQuestionBo = rtQuestionBo
        mAppId = data.appId
        mSecretId = data.tmpSecretId
        mSecretKey = data.tmpSecretKey
        mToken = data.tmpToken

        mRefText = rtQuestionBo.question.content
        Logger.d("mRefText: $mRefText")

        mRtQuestionId = rtQuestionBo.rtQuestionId

        val additional = if (rtQuestionBo.question.additional == null) {
            null
        } else {
            rtQuestionBo.question.additional
        }
        if (additional != null) {
            Logger.d("additional: $additional")
            mEvalMode = additional.evalMode
            mScoreCoeff = additional.scoreCoeff
            mServerType = additional.serverType
            mTextMode = additional.textMode
            mMaxDuration = additional.maxAudioDuration
        }

        reset()
    }


    /**
     * 不同状态的样式
     */
    private fun camouPlayStatus() {

        // The UI shows the playing state although nothing plays yet. The SDK listener starts the
        // real playback when it sees this flag.
        mCamouPlay = true

        mCurrentStatus = STATUS_PLAY
        setStatusImageView()
        changeAgainSubmitBtnStatus()

        hideProgressLabelView()

        findViewById<FrameLayout>(R.id.recordLayout).apply {
            setOnClickListener(CamouPlayClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
        setProgressInit()
    }

    // This only repaints the UI and swaps the listener. Callers such as reset() and
    // AgainClickListener stop playback or timers first.
    private fun waitRecordStatus() {

        mCurrentStatus = STATUS_WAIT_RECORD
        setStatusImageView()

        findViewById<CircleProgressView>(R.id.progressView).apply {
            gone()
        }
        hideAgainSubmitBtn()
        hideProgressLabelView()

        findViewById<FrameLayout>(R.id.recordLayout).apply {
            setOnClickListener(WaitRecordClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
    }

    // This is the common landing state after recording ends or playback ends. It stops the player,
    // both timers and the SDK recording before repainting.
    private fun waitPlayStatus() {
        stopPlayVoice()
        cancelRecordCountDown()
        cancelPlayCountDown()
        stopRecordAndEvaluation()

        // The label shows the recorded length in seconds, e.g. "12".
        setProgressLabelText(mRecordDuration.toString())

        mCurrentStatus = STATUS_WAIT_PLAY
        setStatusImageView()

        findViewById<CircleProgressView>(R.id.progressView).apply {
            gone()
        }

        changeAgainSubmitBtnStatus()
        showProgressLabelView()

        findViewById<FrameLayout>(R.id.recordLayout).apply {
            setOnClickListener(VoicePlayClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
    }

    // Reached only when an audio URL exists. Otherwise VoicePlayClickListener goes to
    // camouPlayStatus.
    private fun playStatus() {
        mCurrentStatus = STATUS_PLAY
        setStatusImageView()
        changeAgainSubmitBtnStatus()

        hideProgressLabelView()

        findViewById<CircleProgressView>(R.id.progressView).apply {
            visible()
        }

        findViewById<FrameLayout>(R.id.recordLayout).apply {
            setOnClickListener(PlayStatusClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
        doPlayVoice()
    }

    // Before changing state it checks permissions, the presence of a config and how long the token
    // has left. Any failing check returns without recording.
    private fun recordVoiceStatus() {
        if (!PermissionUtils.hasRecordAndStoragePermission(context)) {
            AppActivityLifeCallback.topActivity?.let {
                // Without a top activity no permission request is shown and the tap has no effect.
                EasyPermissions.requestPermissions(it, resources.getString(R.string.permission_tip_record_audio), 1409, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            return
        }
        // With no config nothing happens, so setVoiceQuestion has to run first.
        val config = mTencentSeoConfigBo ?: return
        // Times are in seconds, and less than 60 s left counts as expired. With expiredTime 1000
        // and now at 950 s, 50 < 60, so the config is fetched again. A time already past gives a
        // negative value and also triggers the fetch.
        val isExceed = (config.expiredTime - System.currentTimeMillis() / 1000) < 60
        if (isExceed) {
            Logger.d("token过期，重新获取token")
            ToastUtils.showToast(context, "token过期")
            mRtQuestionBo?.let {
                // The refetch ends in setVoiceQuestion and reset(), so the user has to tap again
                // to record.
                getTencentSeoConfigBoAndShowQuestion(it)
            }
            return
        }

        mCurrentStatus = STATUS_RECORD
        stopPlayVoice()
        cancelRecordCountDown()
        cancelPlayCountDown()
        setStatusImageView()

        findViewById<CircleProgressView>(R.id.progressView).apply {
            visible()
        }

        hideAgainSubmitBtn()
        showProgressLabelView()

        findViewById<FrameLayout>(R.id.recordLayout).apply {
            setOnClickListener(RecordDurationClickListener(this, 300, this@RecordVoiceAnswerLayout))
        }
        // The SDK and the timer start only after the UI and listener are set for recording.
        doRecordVoice()
    }

    /** 重置 */
    fun reset() {
        isSubmit = false
        mAudioUrl = null
        mScore = null
        mRecordDuration = 0
        mCurrentStatus = STATUS_WAIT_RECORD

        mCamouPlay = false

        stopPlayVoice()
        stopRecordAndEvaluation()
        cancelRecordCountDown()
        cancelPlayCountDown()

        hideAnswerResultFractioView()
        waitRecordStatus()
    }

    /**
     * 播放远程录音
     * */
    private fun playRemoteVoice() {
        // With an empty URL nothing is played and the state is left as it is.
        if (!TextUtils.isEmpty(mAudioUrl)) {
            try {
                // A reused MediaPlayer accepts setDataSource only in its idle state, so it is
                // reset before the new source is set.
                stopPlayVoice()
                setProgressInit()

                Logger.d("playRemoteVoice: mRecordDuration=" + mRecordDuration)
                Logger.d("mAudioUrl: " + mAudioUrl)

                // The app proxy URL is used when there is one. TextUtils.isEmpty also treats null
                // as empty, so a missing proxy falls back to the remote URL.
                val localUrl = App.getInstance()?.proxy?.getProxyUrl(mAudioUrl)

                mMediaPlayer?.apply {
                    // Once prepared, playback starts and mRecordDuration becomes the real length
                    // in whole seconds (12500 ms gives 12). The countdown gets the full
                    // milliseconds.
                    setOnPreparedListener {
                        Logger.d("onPrepared()")
                        it?.start()
                        mRecordDuration = it.duration / 1000
                        startPlayCountDown(it.duration.toLong())
                    }
                    isLooping = false
                    setDataSource(if (TextUtils.isEmpty(localUrl)) mAudioUrl else localUrl)
                    prepareAsync()  //异步准备
                }
            } catch (e: Exception) {
                Logger.e("doPlayVoice() = $e")
            }

        }
    }

    /**
     * 答题  录音结果回显
     */
    fun showRecordResult(audioUrl: String, score: Int, recordDuration: Int) {
        mAudioUrl = audioUrl
        mScore = score
        isSubmit = true
        mRecordDuration = recordDuration
        findViewById<TextView>(R.id.answerResultFractionTv).apply {
            text = score.toString()
        }
        changeAgainSubmitBtnStatus()
        waitPlayStatus()
        val localUrl = App.getInstance()?.proxy?.getProxyUrl(mAudioUrl)

        // A separate player is created only to measure the length for the label. It is released in
        // its own prepared callback, so mMediaPlayer is not touched.
        MediaPlayer().apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
            setOnPreparedListener {
                Logger.d("onPrepared()")
                mRecordDuration = it.duration / 1000
                setProgressLabelText(mRecordDuration.toString())
                it.release()
            }
            isLooping = false
            setDataSource(if (TextUtils.isEmpty(localUrl)) mAudioUrl else localUrl)
            prepareAsync()  //异步准备
        }
    }

    // The label text comes from mScore alone, and a null score gives a null text. data is only
    // logged.
    private fun setAnswerResultFractionData(data: TAIOralEvaluationData?, ret: TAIOralEvaluationRet?) {
        Logger.d("setAnswerResultFractionData")
        val isUit = AppUtils.isMainThread()
        if (isUit) {
            Logger.d("setAnswerResultFractionData uit")
            findViewById<TextView>(R.id.answerResultFractionTv).apply {
                text = mScore?.toString()
            }
        } else {
            Logger.d("setAnswerResultFractionData nuit")
            AppUtils.runOnMainThread {
                findViewById<TextView>(R.id.answerResultFractionTv).apply {
                    text = mScore?.toString()
                }
            }
        }
        Logger.e("data?.audio?.size = ${data?.audio?.size}, data?.length = ${data?.length}")
    }

    /**
     * 开始播放语音倒计时
     */
    fun startPlayCountDown(totalMs: Long = mRecordDuration * 1000L, intervalMs: Long = 16L) {
        Logger.d("startPlayCountDown: totalMs=$totalMs")
        if (totalMs > 0) {
            mPlayVoiceTimer?.cancel()
            mPlayVoiceTimer = PlayVoiceTimer(totalMs, intervalMs)
            mPlayVoiceTimer?.start()
        }
    }

    fun cancelPlayCountDown() {
        mPlayVoiceTimer?.cancel()
    }


    /**
     * 开始录音倒计时
     */
    fun startRecordCountDown(totalMs: Long = DEFAULT_MAX_DURATION * 1000L, intervalMs: Long = 16L) {
        if (totalMs > 0) {
            mRecordVoiceTimer?.cancel()
            mRecordVoiceTimer = RecordVoiceTimer(totalMs, intervalMs)
            mRecordVoiceTimer?.start()
        }
    }

    fun cancelRecordCountDown() {
        mRecordVoiceTimer?.cancel()
    }


    // Fetches the room kit (by roomId when live, by lessonId otherwise) and passes its qCloudSpeak
    // config to setVoiceQuestion, which resets the widget. Errors are only logged through
    // logError.
    fun getTencentSeoConfigBoAndShowQuestion(rtq: RtQuestionBo) {
        HttpRequest<LiveRoomKit>().run {

            start = {
                if (isLive) {
                    RetrofitClient.getStudyApi().getLiveRoomKit(HttpParam("roomId" to mRoomId))

                } else {
                    RetrofitClient.getStudyApi().getLessonLiveRoomKit(HttpParam("lessonId" to mLessonId))
                }
            }
            onSuccess = {
                Logger.d("onSuccess() - it = ${it.data}")
                val config = it.data.qCloudSpeak
                setVoiceQuestion(config!!, rtq)
            }
            onError { i, s -> logError(i, s ?: "") }

            request(null, false, R.string.progress_loading, false)
        }
    }

    /**
     *进行题目回答请求
     */
    private fun doAnswerRtQuestion() {
        // The id and URL are saved at submit time, so the message sent after success carries those
        // values even if the fields change while the request runs.
        val saveRtQuestionId = mRtQuestionId
        val saveAudioUrl = mAudioUrl

        HttpRequest<RtQuestionAnswerResultBo>().run {

            start = {
                if (isLive) {
                    StudyApiRequest.answerRtQuestion(mRoomId, mRtQuestionId, mAudioUrl, mScore)
                } else {
                    StudyApiRequest.playbackAnswerRtQuestion(mLessonId, mRtQuestionId, mAudioUrl, mScore)
                }
            }
            onSuccess = onSuccess@{
                Logger.d("回答成功")

                // The review is shown and the buttons are hidden before the pk data is read.
                AnswerReviewUtils.show(context, it.data.review, false, true)
                isSubmit = true
                changeAgainSubmitBtnStatus()

                val data = it.data ?: return@onSuccess
                // A missing pk gives 0F for both scores, and a missing review gives 0 for the
                // result and the flowers.
                val totalScore = data.pk?.totalScore ?: 0F
                val currentScore = data.pk?.currentScore ?: 0F
                val classId = StudyLiveRoomManager.classId
                val bo = AnswerPkBo(totalScore, currentScore, classId)
                val teacherScorePk = data.review?.reviewResult ?: 0
                val flower = data.review?.flower ?: 0

                // Other screens receive the new pk totals through this event bus key.
                LiveEventBus.get("event_pk_score_change", AnswerPkBo::class.java).post(bo)
                // A null question id is sent as 0, and so is a null score.
                StudyLiveRoomMessageManager.sendSubjectAnswerMessage(saveRtQuestionId
                        ?: 0, null, teacherScorePk, mRecordDuration, flower, totalScore, currentScore, saveAudioUrl, null, mScore ?: 0)
            }
            // On failure isSubmit goes back to false, so the again and submit buttons hidden by
            // doSubmit reappear and the user can retry.
            onError { i, s ->
                Logger.d("回答失败 $i $s")
                if (context != null) {
                    ToastUtils.showToast(context, s.toString())
                }
                isSubmit = false
                changeAgainSubmitBtnStatus()
            }

            request(null, false, R.string.progress_loading, false)
        }
    }

    /**
     * 开始录制和评估
     */
    private fun startRecordAndEvaluation() {
        // A fresh param with a new random session id is built for every attempt.
        val param = TAIOralEvaluationParam()
        param.context = context
        param.workMode = 0
        param.storageMode = 3
        param.fileType = 3
        param.scoreCoeff = mScoreCoeff
        param.textMode = mTextMode
        param.evalMode = mEvalMode
        param.serverType = mServerType
        param.appId = mAppId
        param.sessionId = UUID.randomUUID().toString()
        param.secretId = mSecretId
        param.secretKey = mSecretKey
        param.token = mToken
        param.refText = mRefText

        Logger.e("mAppId = $mAppId")
        Logger.e("mSecretId = $mSecretId")

        // 开始录制和评估
        mRecordDuration = 0
        mAudioUrl = null
        mScore = null
        mTAIOralEvaluation.startRecordAndEvaluation(param, object : TAIOralEvaluationCallback {
            override fun onResult(taiError: TAIError?) {
                Logger.e("start = ${taiError?.desc}")
                // Errors from the start call go through the same reset path as errors from the
                // listener.
                onErrorReset(taiError)
            }
        })
    }

    /** 停止录制和评估 */
    private fun stopRecordAndEvaluation() {
        mTAIOralEvaluation.stopRecordAndEvaluation(object : TAIOralEvaluationCallback {
            override fun onResult(taiError: TAIError?) {
                Logger.e("stop = ${taiError?.desc}")
                onErrorReset(taiError)
            }
        })
    }

    /** 错误处理 */
    private fun onErrorReset(error: TAIError?) {
        // A null error or code 0 counts as success and does nothing. Any other code shows a toast
        // and resets on the main thread.
        if (error != null && error.code != 0) {
            Logger.e("onErrorReset() - 录制识别出现异常 = ${error.desc} : ${error.code}")
            if (AppUtils.isMainThread()) {
                showErrorToast(error.code, error.desc)

                reset()
            } else {
                AppUtils.runOnMainThread {
                    showErrorToast(error.code, error.desc)

                    reset()
                }
            }

            // Code 4 also fetches the config again, and that ends in another reset through
            // setVoiceQuestion.
            if (error.code == 4) {
                mRtQuestionBo?.let {
                    getTencentSeoConfigBoAndShowQuestion(it)
                }
            }
        }
    }

    fun stopPlayVoice() {
        try {
            // reset() rather than release() keeps the same player usable for the next playback.
            // Exceptions are only logged.
            mMediaPlayer?.reset()
        } catch (e: Exception) {
            Logger.e("stopPlayVoice() = $e")
        }

    }

    class AgainClickListener(private val clickView: View, private val interval: Long,
                             private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The tag holds the last accepted click time. With no tag the value is 0L and the
            // click passes; a tag of another type casts to null and the click is dropped. A tap at
            // 1200 ms after one at 1000 ms is dropped because 300 > 200.
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as TextView
            layout.stopPlayVoice()
            layout.cancelPlayCountDown()
            // The old URL and score stay set here; startRecordAndEvaluation clears them when the
            // next recording starts.
            layout.waitRecordStatus()
        }

    }

    class SubmitClickListener(private val clickView: View, private val interval: Long,
                              private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as TextView
            // Checks on network and score are left to doSubmit.
            layout.doSubmit()
        }

    }

    class CamouPlayClickListener(private val clickView: View, private val interval: Long,
                                 private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as FrameLayout
            // Tapping while waiting for the SDK result leaves the play display and goes back to
            // wait-play.
            layout.waitPlayStatus()
        }

    }

    class PlayStatusClickListener(private val clickView: View, private val interval: Long,
                                  private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as FrameLayout
            // A tap during playback stops it and returns to wait-play.
            layout.waitPlayStatus()
        }

    }

    class RecordDurationClickListener(private val clickView: View, private val interval: Long,
                                      private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as FrameLayout
            // mRecordDuration counts whole seconds, so a tap 0.8 s into recording sees 0: the
            // toast appears and recording goes on.
            if (layout.mRecordDuration < 1) {
                ToastUtils.showToast(layout.context, "录制时间太短")
            } else {
                layout.waitPlayStatus()
            }
        }

    }

    class VoicePlayClickListener(private val clickView: View, private val interval: Long,
                                 private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as FrameLayout
            // With an audio URL the recording plays at once; without one, camouPlayStatus waits
            // for the SDK to deliver it.
            if (!TextUtils.isEmpty(layout.mAudioUrl)) {
                layout.playStatus()
            } else {
                layout.camouPlayStatus()
            }
        }

    }

    class WaitRecordClickListener(private val clickView: View, private val interval: Long,
                                  private val layout: RecordVoiceAnswerLayout) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastTime = (clickView.getTag(R.id.view_quick_click_tag) ?: 0L) as? Long
            if (lastTime == null || interval > System.currentTimeMillis() - lastTime) {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $interval 毫秒")
                return
            }
            clickView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            val layoutTv = clickView as FrameLayout
            // Permission and token checks happen inside recordVoiceStatus, not here.
            layout.recordVoiceStatus()
        }

    }

    /** 录制语音倒计时 */
    inner class RecordVoiceTimer(private val milliInFuture: Long, interval: Long) : CountDownTimer(milliInFuture, interval) {
        override fun onFinish() {
            // At the time limit the duration is set to the full maximum, and waitPlayStatus then
            // stops the SDK.
            mRecordDuration = mMaxDuration
            Logger.d("RecordVoiceTimer onFinish: $mRecordDuration")
            waitPlayStatus()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<CircleProgressView>(R.id.progressView).max = 360
            val duration = (millisUntilFinished / 1000).toInt()
            // Elapsed whole seconds are derived from mMaxDuration. With a 60 s limit and 45300 ms
            // left, (60000 - 45300) / 1000 = 14, while the label shows 45 remaining.
            mRecordDuration = ((1000 * mMaxDuration - millisUntilFinished) / 1000).toInt()
            Logger.d("RecordVoiceTimer onTick: $mRecordDuration")
            // The ring is scaled to 0..360 and shrinks as time runs out: 45300 * 360 / 60000 =
            // 271.8, truncated to 271.
            val progress = millisUntilFinished * 360 / milliInFuture
            findViewById<CircleProgressView>(R.id.progressView).progress = progress.toInt()
            setProgressLabelText(duration.toString())
        }
    }

    /** 播放语音倒计时 */
    inner class PlayVoiceTimer(private val milliInFuture: Long, interval: Long) : CountDownTimer(milliInFuture, interval) {
        /**
         * When playback time ends, it returns to wait-play, which also resets the player.
         */
        override fun onFinish() {
            waitPlayStatus()
        }

        override fun onTick(millisUntilFinished: Long) {
            findViewById<CircleProgressView>(R.id.progressView).max = 360
            val duration = (millisUntilFinished / 1000).toInt()
            // Same 0..360 scaling as recording, based on the media length passed in from
            // onPrepared.
            val progress = millisUntilFinished * 360 / milliInFuture
            findViewById<CircleProgressView>(R.id.progressView).progress = progress.toInt()
            setProgressLabelText(duration.toString())
        }
    }

    /**
     * 改变重考和提交按钮的状态
     */
    private fun changeAgainSubmitBtnStatus() {
        // Once submitted, the again button turns invisible and keeps its space, the submit button
        // is gone, and the score shows. Otherwise both buttons show and the score is hidden.
        if (isSubmit) {
            findViewById<TextView>(R.id.againTv).invisible()
            findViewById<TextView>(R.id.submitTv).gone()
            showAnswerResultFractioView()
        } else {
            showAgainSubmitBtn()
            hideAnswerResultFractioView()
        }
    }

    private fun doSubmit() {
        // With no network only a toast is shown and the recorded answer is kept. With a network
        // but no score, the attempt is discarded through reset().
        if (NetworkUtils.isNetworkConnected(context)) {
            if (mScore != null) {
                // The buttons are hidden while the request runs. The request's success or error
                // handler decides what reappears.
                hideAgainSubmitBtn()
                doAnswerRtQuestion()
            } else {
                if (context != null) {
                    ToastUtils.showToast(context, "语音识别失败无法提交，请重新录制")
                }
                reset()
            }
        } else {
            if (context != null) {
                ToastUtils.showToast(context, AppUtils.getString(R.string.net_error_title_txt))
            }
        }
    }

    // A function object with the (Int, String) shape that onError expects. It only logs the code
    // and message.
    private object logError : (Int, String) -> Unit {

        private fun logError(i: Int, s: String) {
            Logger.d("onError() - i = $i, s = $s")
        }

        override fun invoke(p1: Int, p2: String) {
            logError(p1, p2)
        }
    }

}
