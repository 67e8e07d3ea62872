/*
 * Plays one lesson's recording and keeps the rest of the screen in step with the playback
 * position. initData asks LessonPlayBackViewModel for the playback info. bindPlayback then builds
 * the ExoPlayer, hands it to ViewController, and wires MultiViewPlayerManager so one decoded
 * picture feeds the main view and the teacher and student views. ViewController reports each
 * position to the chat view and to updateProgressViews, which moves the seek bar and time and
 * shows whichever student is on stage. The title and progress bars hide after a delay while
 * playing, and onDestroy drops pending posts, releases the player and tears down the view manager.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.common.player.MultiViewPlayerManager
import com.cyvaza.xuecheng.data.bo.study.PlaybackInfoBo
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.ui.activitys.study.playback.widget.PlaybackLoadingProgress
import com.cyvaza.xuecheng.ui.activitys.study.playback.widget.StudentDragViewLayout
import com.cyvaza.xuecheng.ui.activitys.study.playback.widget.TeacherVideoView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import unnamed.LessonCacheManager
import unnamed.PlaybackReportTask
import unnamed.gone
import unnamed.visible
import java.io.File
import java.util.Locale

/**
 * 课节回放: plays a finished lesson's recording (from its cached file when there is one) with the
 * teacher and on-stage student pictures cut from it, the room chat as it was at each moment,
 * play/pause, seek, speed, replay, and the entry to cache the lesson.
 */
class LessonPlayBackActivity : BaseVMActivity<BaseMvpView, LessonPlayBackViewModel>() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, lessonId: Long, fromCache: Boolean = false) {
            val intent = Intent(context, LessonPlayBackActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            intent.putExtra("fromCache", fromCache)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Both values are read once from the intent; a missing lessonId is 0.
     */
    val lessonId: Long by lazy { intent.getLongExtra("lessonId", 0) }
    val fromCache: Boolean by lazy { intent.getBooleanExtra("fromCache", false) }

    /**
     * Main-thread handler, also given to ViewController, that runs the delayed title hide.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Null until bindPlayback and again after onDestroy, so every use goes through a null check.
     */
    var player: SimpleExoPlayer? = null
        private set
    val viewManager = MultiViewPlayerManager.createManager()
    private val viewController = ViewController()
    /**
     * Built on first use; a picked item sets the player's speed and shows its label, so a speed of
     * 1.5 plays at one and a half times normal.
     */
    val speedPopup by lazy {
        PlayerSpeedPopup(this).apply {
            onItemClick = { (label, speed) ->
                player?.setPlaybackParameters(PlaybackParameters(speed))
                (findCachedViewById(R.id.tvSpeed) as TextView).text = label
            }
        }
    }
    var loadingView: PlaybackLoadingProgress? = null
        private set
    /**
     * Set once info arrives; its null state tells request errors before loading apart from errors
     * after it.
     */
    private var playbackInfo: PlaybackInfoBo? = null
    /**
     * Makes sure the play report is sent at most once per screen, on the first start of playback.
     */
    private var reported = false
    /**
     * A single instance, so removeCallbacks can cancel a pending hide.
     */
    private val hideTitleAction = Runnable { showTitleLayout(false) }

    override fun providerVMClass(): Class<LessonPlayBackViewModel> = LessonPlayBackViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_lesson_playback

    override fun hasToolbar(): Boolean = false

    /**
     * Searches the view tree through findViewById on every call.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun toastShort(text: String) = showToast(text)

    override fun initView() {
        loadingView = findViewById(R.id.loadingView)
        val back = findViewById<View>(R.id.ivBack)
        back.setOnClickListener(BackButtonClickListener(back, 300L, this))
        val speed = findViewById<View>(R.id.tvSpeed)
        speed.setOnClickListener(SpeedTextClickListener(speed, 300L, this))
        val replay = findViewById<View>(R.id.tvRePlay)
        replay.setOnClickListener(RePlayClickListener(replay, 300L, this))
        findViewById<View>(R.id.llRePlay).setOnTouchListener(RePlayTouchListener)
        val error = findViewById<View>(R.id.errorTv)
        error.setOnClickListener(ErrorViewClickListener(error, 300L, this))
        val download = findViewById<View>(R.id.ivDownloadIcon)
        download.setOnClickListener(DownloadIconClickListener(download, 500L, this))
        // Playing from the cache needs no download entry.
        if (fromCache) download.gone()
        findViewById<CheckBox>(R.id.ivPlay).setOnClickListener { v ->
            val p = player ?: return@setOnClickListener
            // At the end, pressing play restarts from the beginning.
            if (p.playbackState == Player.STATE_ENDED) p.seekTo(0)
            // The checkbox has already toggled by now, so its new state is the wanted one.
            p.playWhenReady = (v as CheckBox).isChecked
        }
        findViewById<SeekBar>(R.id.progressVideo).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            // Dragging keeps the bars visible.
            override fun onStartTrackingTouch(seekBar: SeekBar) = cancelAutoHideTitleLayout()
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek bar counts milliseconds, because its max is the duration, so progress
                // is a position; the chat view jumps to the same moment.
                player?.seekTo(seekBar.progress.toLong())
                (findCachedViewById(R.id.viewPlaybackMessage) as PlaybackIMMessageView).seekToPositionMessage(seekBar.progress.toLong())
                autoHideTitleLayout()
            }
        })
        findViewById<View>(R.id.flTextureMain).setOnClickListener {
            // Tapping the picture toggles the title and progress bars.
            showTitleLayout(!viewController.isTitleLayoutShow)
        }
        viewController.setHandler(handler)
        // Each progress tick goes to the chat view and to updateProgressViews.
        viewController.addProgressUpdateListener(findViewById<PlaybackIMMessageView>(R.id.viewPlaybackMessage))
        viewController.addProgressUpdateListener(object : ViewController.OnProgressUpdateListener {
            override fun onProgressUpdate(positionMs: Long, isPlaying: Boolean, isSameSecond: Boolean) {
                updateProgressViews(positionMs)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Results arrive through the observers in observeData.
        viewModel.getPlaybackInfo(lessonId, fromCache)
    }

    override fun observeData() {
        super.observeData()
        viewModel.playbackInfo.observe(this) { bindPlayback(it) }
        viewModel.playbackCacheInfo.observe(this) {
            // Cache info goes straight to the cache manager, and then the icon shows the waiting
            // state.
            LessonCacheManager.cache(it)
            setDownloadIcon()
        }
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        // Only a failure before the first info shows the retry text; later errors leave playback
        // running.
        if (playbackInfo == null) {
            loadingView?.gone()
            findViewById<View>(R.id.errorTv).visible()
        }
    }

    /** Clears the error view while the playback info loads again. */
    override fun showEmptyView() {
        // Hides the retry text without calling the base version.
        findViewById<View>(R.id.errorTv).gone()
    }

    private fun bindPlayback(info: PlaybackInfoBo) {
        playbackInfo = info
        findViewById<TextView>(R.id.tvTitle).text = info.productLesson.title
        val teacherView = findViewById<TeacherVideoView>(R.id.teacherView)
        teacherView.bindTeacherData(info.teacherInfo)
        // Messages are placed relative to the lesson's begin time.
        findViewById<PlaybackIMMessageView>(R.id.viewPlaybackMessage).setMessages(info.msg, info.productLesson.beginTime)
        setDownloadIcon()

        val local = info.localVideoPath
        // For example, a local path whose file exists plays as a file URI; a missing file or empty
        // path falls back to the mp4 URL, and a null URL becomes an empty string.
        val uri = if (!local.isNullOrEmpty() && File(local).exists()) File(local).toURI().toString() else info.playbackVideoInfo.mp4Url
        val exoPlayer = SimpleExoPlayer.Builder(this).build()
        player = exoPlayer
        exoPlayer.addListener(playerListener)
        exoPlayer.setMediaItem(MediaItem.fromUri(uri ?: ""))
        exoPlayer.prepare()
        // Starts playing as soon as the player is ready.
        exoPlayer.playWhenReady = true
        // ViewController reads positions from this player for its progress listeners.
        viewController.setPlayer(exoPlayer)

        // One decoded picture, drawn into the main view and cut into the teacher and student views.
        val layout = info.playbackVideoInfo.videoLayout
        val main = findViewById<TextureView>(R.id.textureMain)
        // With no layout, both sizes are 0 and the layout listeners below are not added.
        viewManager.originVideoWidth = layout?.w ?: 0
        viewManager.originVideoHeight = layout?.h ?: 0
        viewManager.onMainSurfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The player draws into the manager's main texture once that texture exists.
                player?.setVideoSurface(Surface(viewManager.mainTexture))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            // Returning true lets the TextureView release the texture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
        viewManager.setMainVideoView(main)
        val teacherTexture = teacherView.getVideoView()
        val studentTexture = findViewById<StudentDragViewLayout>(R.id.viewStudent).getVideoView()
        viewManager.addVideoView(teacherTexture)
        viewManager.addVideoView(studentTexture)
        if (layout != null) {
            // These run on every layout change of the teacher and student views, with the video
            // layout at hand.
            teacherTexture.addOnLayoutChangeListener(TeacherLayoutChangeListener(teacherTexture, this, layout))
            studentTexture.addOnLayoutChangeListener(StudentLayoutChangeListener(studentTexture, this, layout))
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(state: Int) {
            if (state == Player.STATE_READY) {
                loadingView?.setFinish()
                loadingView?.gone()
                // The duration in milliseconds becomes the seek bar's max, matching the positions
                // set in updateProgressViews.
                findViewById<SeekBar>(R.id.progressVideo).max = (player?.duration ?: 0L).toInt()
            } else if (state == Player.STATE_ENDED) {
                // At the end, the replay row shows and the bars stay, because autoHideTitleLayout
                // posts nothing when playback is not running.
                findViewById<View>(R.id.llRePlay).visible()
                showTitleLayout(true)
            }
            // Every state change pushes one progress update, so the views match the new state.
            viewController.updateProgress()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            val play = findViewById<CheckBox>(R.id.ivPlay)
            // Keeps the button in line with the player, also when playback stops by itself, for
            // example in onPause.
            play.isChecked = isPlaying
            play.text = if (isPlaying) "暂停" else "播放"
            if (isPlaying) {
                autoHideTitleLayout()
                if (!reported) {
                    reported = true
                    // Sent only on the first start.
                    PlaybackReportTask(lessonId).run()
                }
            } else {
                // While paused, the bars stay until they are tapped away.
                cancelAutoHideTitleLayout()
            }
            viewController.updateProgress()
        }

        override fun onPlayerError(error: ExoPlaybackException) {
            // The loading view goes away and the retry text shows; the player is kept.
            loadingView?.gone()
            showToast("回放播放失败")
            findViewById<View>(R.id.errorTv).visible()
        }
    }

    private fun updateProgressViews(positionMs: Long) {
        // An unknown duration, which ExoPlayer reports as a negative value, prints as 00:00.
        val duration = player?.duration?.takeIf { it > 0 } ?: 0L
        findViewById<SeekBar>(R.id.progressVideo).progress = positionMs.toInt()
        findViewById<TextView>(R.id.tvPlayerProgress).text = "${timeText(positionMs)}/${timeText(duration)}"
        // The student on stage at this moment, if any.
        val info = playbackInfo ?: return
        // For example, 65400 ms is second 65, which falls in a show running from 60 to 70; at
        // second 70 that show no longer matches, because endTime is exclusive.
        val second = positionMs / 1000
        val show = info.shows?.firstOrNull { second >= it.beginTime && second < it.endTime }
        val student = findViewById<StudentDragViewLayout>(R.id.viewStudent)
        if (show == null) {
            student.gone()
        } else {
            // The user is looked up by the show's uId as a string key; a missing user is passed as
            // null.
            student.bindUserInfo(info.userMap?.get(show.uId.toString()))
            // Tells the manager which show this view now crops for.
            viewManager.updateItem(student.getVideoView(), show)
            student.visible()
        }
    }

    private fun timeText(ms: Long): String {
        val s = ms / 1000
        // Minutes are not wrapped into hours: 3725000 ms prints 62:05, and 125000 ms prints 02:05.
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60)
    }

    /** The download icon: waiting while the lesson is cached or being cached, else the download entry. */
    fun setDownloadIcon() {
        val icon = findViewById<android.widget.ImageView>(R.id.ivDownloadIcon)
        val busy = LessonCacheManager.isCached(lessonId) || LessonCacheManager.isCaching(lessonId)
        // Called after binding and after each cache request, so the icon follows the manager's
        // current state.
        icon.setImageResource(if (busy) R.drawable.course_ic_download_waiting else R.drawable.course_ic_download)
    }

    private fun showTitleLayout(show: Boolean) {
        // Repeated calls in the same state do nothing, so the animations do not replay.
        if (show == viewController.isTitleLayoutShow) return
        val title = findViewById<View>(R.id.llTitle)
        val bottom = findViewById<View>(R.id.llPlayerProgress)
        if (show) {
            // Animations start before the visibility flip; showing also re-arms the auto-hide.
            title.startAnimation(ViewController.showFromTopAnimation())
            bottom.startAnimation(ViewController.showFromBottomAnimation())
            title.visible()
            bottom.visible()
            autoHideTitleLayout()
        } else {
            title.startAnimation(ViewController.hideToTopAnimation())
            bottom.startAnimation(ViewController.hideToBottomAnimation())
            title.gone()
            bottom.gone()
        }
        // Updated last; this flag is what the picture tap and the early return read.
        viewController.isTitleLayoutShow = show
    }

    private fun autoHideTitleLayout() {
        // Any pending hide is dropped first, so at most one is ever queued.
        handler.removeCallbacks(hideTitleAction)
        // Posted only while playing, so paused or ended playback keeps the bars visible.
        if (player?.isPlaying == true) handler.postDelayed(hideTitleAction, ViewController.HIDE_TITLE_LAYOUT_DELAY)
    }

    fun cancelAutoHideTitleLayout() {
        handler.removeCallbacks(hideTitleAction)
    }

    override fun onBackPressed() {
        // Back opens ViewController's exit dialog instead of closing at once; super is not called.
        viewController.showExitTipsDialog(this)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen pauses playback, and onIsPlayingChanged then updates the button.
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // Every pending post on the shared handler is dropped first, so nothing touches views
        // after they are gone.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        // Nulled so that later calls through player?. do nothing.
        player = null
        // The manager is paused before it is destroyed.
        viewManager.onPause()
        viewManager.onDestroy()
        super.onDestroy()
    }
}
