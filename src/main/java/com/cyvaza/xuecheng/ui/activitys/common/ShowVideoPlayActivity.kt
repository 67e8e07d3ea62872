/*
 * Plays one video full screen with ExoPlayer; the screen can be closed by dragging down, by
 * tapping the back button, or through back navigation. It can also show a menu to share the
 * material or to save the video locally through OkDownload. The launcher functions put the video
 * path, report string, title, material id and menu flag into the Intent. initView reads these
 * extras, wires the listeners and starts the player. Player events pass the playing state to the
 * watch report manager. The isDownloading flag is shared between startDownload and
 * DownloadTaskListener, and onDestroy cancels the download, releases the player and stops
 * reporting.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutActivity
import com.cyvaza.xuecheng.common.dialog.CommonListMoreDialog
import com.cyvaza.xuecheng.ui.dialog.share.SharePDFDialog
import com.cyvaza.xuecheng.ui.widget.WTDragCloseLayout
import kotlinx.android.synthetic.main.activity_show_video_play_layout.*
import java.io.File
import dorvalix.util.ktx.ext.notNull
import dorvalix.util.ktx.ext.toast
import unnamed.ExoPlayerManger
import com.cyvaza.xuecheng.utils.Logger
import unnamed.NormalVideoWatchReportManager
import unnamed.StatusBarUtils
import unnamed.StorageUtils
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.google.android.exoplayer2.analytics.AnalyticsListener
import unnamed.hide
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.liulishuo.okdownload.DownloadTask
import unnamed.show
import com.google.android.exoplayer2.Player

/**
 * The class registers itself with the player as both the event listener and the analytics
 * listener. Because it is open, subclasses can change drag behaviour through isDragEnable.
 */
open class ShowVideoPlayActivity : BaseLayoutActivity() , Player.EventListener, AnalyticsListener {

    /**
     * The key strings are read back in initView, so the launchers and initView must use the same
     * keys. They are declared var, so reassigning one at runtime changes both sides.
     */
    companion object ActivityLauncher {
        var videoPathKey = "param_video_path"
        var materialIdKey = "param_materialId"
        var fileTitleKey = "param_file_title"
        var reportKey = "param_report"
        var showMenuViewKey = "param_show_menu_view"

        /**
         * No menu flag is set, so the menu stays hidden. A null or empty report turns watch
         * reporting off in initView.
         */
        fun launch(context: Context, videoPath: String, report: String? = null) {
            Intent(context, ShowVideoPlayActivity::class.java).let {
                it.putExtra(videoPathKey, videoPath)
                it.putExtra(reportKey, report) //上报参数
                context.startActivity(it)
            }
        }

        /**
         * No report extra is added, so isReportVideoWatch ends up false. The menu is shown, and
         * its share item uses the materialId passed here.
         */
        fun launchWithMaterial(context: Context, materialId: Long, fileTitle: String?, videoPath: String?) {
            Intent(context, ShowVideoPlayActivity::class.java).let {
                it.putExtra(videoPathKey, videoPath)
                it.putExtra(fileTitleKey, fileTitle)
                it.putExtra(materialIdKey, materialId)
                it.putExtra(showMenuViewKey, true)
                context.startActivity(it)
            }
        }
    }

    /**
     * The player is created by this manager in initView. Every player call made before initView
     * runs does nothing, because player is still null.
     */
    val exoPlayerManager = ExoPlayerManger()

    private var player: SimpleExoPlayer? = null

    private var audioManager: AudioManager? = null
    private var videoPath: String? = null
    private var report: String? = null
    private var materialId: Long? = null
    private var fileTitle: String? = null
    private var showMenuView: Boolean = false
    private var watchReportManager: NormalVideoWatchReportManager? = null
    /**
     * This initial value is always overwritten in initView, based on whether the report extra is
     * present.
     */
    private var isReportVideoWatch: Boolean = true // 是否需要上报（上报：true，不上报：false）

    override fun getContentLayoutId(): Int {
        return R.layout.activity_show_video_play_layout
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initView() {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager?
        videoPath = intent.getStringExtra(videoPathKey)
        report = intent.getStringExtra(reportKey)
        // If the Intent has no material id, for example when started through launch, the value
        // becomes 0 rather than null.
        materialId = intent.getLongExtra(materialIdKey, 0)
        fileTitle = intent.getStringExtra(fileTitleKey)
        showMenuView = intent.getBooleanExtra(showMenuViewKey, false)

        // A report that is null or "" disables reporting. When a report is given, videoPath!!
        // throws if the path extra is missing; launch always requires a non-null path.
        isReportVideoWatch = !TextUtils.isEmpty(report)
        if (isReportVideoWatch) watchReportManager = NormalVideoWatchReportManager(videoPath!!, report!!)

        Logger.debug("mVideoPath: $videoPath")
        Logger.debug("mReport: $report")
        Logger.debug("isReportVideoWatch: $isReportVideoWatch")

        // Only launchWithMaterial sets this flag, so only that launcher exposes the share and save
        // menu.
        if (showMenuView) {
            menuView.show()
        }

        //设置顶部占位View的高度为状态栏高度
        StatusBarUtils.getStatusBarHeight(this).apply statusBarHeight@{
            // The top spacer takes the status bar height only when that height is positive.
            // Otherwise the layout keeps its own height and the second block logs the case.
            notNull({
                if (this@statusBarHeight > 0) {
                    topSpaceView.layoutParams = (topSpaceView.layoutParams as ConstraintLayout.LayoutParams).apply {
                        this.height = this@statusBarHeight
                    }
                }
            }, {
                Logger.debug("获取状态栏高度为0")
            })
        }

        //返回按钮
        backBtn.setOnClickListener(
            BackClickListener(backBtn, 300, this)
        )
        //更多菜单按钮
        menuView.setOnClickListener(
            MenuClickListener(menuView, 300, this)
        )

        //设置单击背景关闭、下滑关闭的背景view
        wtDragCloseLayout.setBackgroundView(wtDetailsImageLayout)
        //设置是否允许拖拽关闭
        wtDragCloseLayout.setDragEnable(isDragEnable())
        //下滑关闭相关动画监听
        wtDragCloseLayout.setOnSwipeListener(object : WTDragCloseLayout.OnSwipeListener {
            override fun onSwipeRestore() {
                wtDetailsImageLayout.alpha = 1f
                barLayout.show()
            }

            override fun onSwiping(offset: Float) {
                barLayout.hide()
                // The alpha fades linearly with drag distance, clamped between 0.3 and 1. Example:
                // an offset of half the dragThreshold gives 0.5, and 0.7 thresholds or more gives
                // 0.3. A negative offset would give more than 1, which is clamped to 1.
                var tmpAlpha = 1.0f - offset / WTDragCloseLayout.dragThreshold
                if (tmpAlpha < 0.3f) tmpAlpha = 0.3f
                if (tmpAlpha > 1.0f) tmpAlpha = 1.0f
                wtDetailsImageLayout.alpha = tmpAlpha
            }

            // onBackPressed ends in finish(), which plays the slide_down exit animation.
            override fun onSwipeClose() {
                wtDetailsImageLayout.alpha = 0f
                onBackPressed() //关闭Activity
            }
        })

        //配置播放器
        exoPlayerManager.initPlayer(this) //初始化
        // player is read from the manager only after initPlayer and setVideoPath have run. The
        // listeners and playWhenReady below are then applied to that instance.
        exoPlayerManager.setVideoPath(videoPath) //配置视频资源
        player = exoPlayerManager.getPlayer() //获取播放器实例
        toggleMute(false) //按系统媒体音量播放
        videoView.setPlayer(player)
        player?.addListener(this as Player.EventListener)
        player?.addAnalyticsListener(this as AnalyticsListener)
        player?.playWhenReady = true //自动播放
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getActivityBackground(): Drawable? {
        return getDrawable(R.color.transparent)
    }

    /**
     * Ignores clicks that come less than minInterval ms after the last accepted one. The last
     * accepted time is stored in the view tag, and a missing tag counts as 0L. Example with 300:
     * clicks at t and t+200 give one back press, and a click at t+300 is accepted again. If the
     * tag holds a non-Long value, every click is ignored. The view must be an ImageView or the
     * cast throws.
     */
    private class BackClickListener(
        private val mView: View,
        private val minInterval: Long,
        private val activity: ShowVideoPlayActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastClickTime = mView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && minInterval <= System.currentTimeMillis() - lastClickTime) {
                mView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis()) // 记录点击时间
                mView as ImageView
                activity.onBackPressed()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $minInterval 毫秒")
            }
        }
    }

    /**
     * Uses the same debounce as BackClickListener. The tag is stored on menuView, so its interval
     * is tracked separately from the back button.
     */
    private class MenuClickListener(
        private val mView: View,
        private val minInterval: Long,
        private val activity: ShowVideoPlayActivity
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val lastClickTime = mView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (lastClickTime is Long && minInterval <= System.currentTimeMillis() - lastClickTime) {
                mView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis()) // 记录点击时间
                mView as ImageView
                activity.openMoreMenu()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $minInterval 毫秒")
            }
        }
    }

    /**
     * When unmuting, the current STREAM_MUSIC volume index of the system, converted to Float, is
     * passed to the player volume.
     */
    fun toggleMute(isMute: Boolean) {
        if (isMute) {
            //静音
            setVolume(0F)
        } else {
            //恢复声音
            setVolume(audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC)?.toFloat())
        }
    }

    /**
     * A null volume, which happens when audioManager is null, leaves the player volume unchanged.
     */
    private fun setVolume(volume: Float?) {
        if (volume != null) {
            player?.volume = volume
        }
    }

    /**
     * Subclasses override this to turn off drag-to-close. It is read once in initView.
     */
    open fun isDragEnable(): Boolean {
        return true
    }

    /**
     * The task is kept here so onDestroy can cancel a download that is still running.
     */
    private var downloadTask: DownloadTask? = null //下载文件相关任务

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enter animation is applied right after super.onCreate, while the activity is being
        // opened.
        enterAnimation()
    }

    override fun onStop() {
        super.onStop()
        // Only pauses playback. The player is kept until onDestroy.
        player?.playWhenReady = false //暂停视频播放
    }

    override fun onDestroy() {
        super.onDestroy()
        // The download is cancelled and the player released before reporting stops, so no more
        // progress or play-state callbacks start after teardown.
        downloadTask?.cancel() //停止下载
        player?.release() //结束视频播放器
        watchReportManager?.stop() //结束上报视频播放实时
    }

    override fun finish() {
        super.finish()
        // The transition is overridden after super.finish, so closing slides the screen down.
        exitAnimation()
    }

    //开启默认打开Activity的动画
    private fun enterAnimation() {
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.nothing)
    }

    //开启默认关闭Activity的动画
    private fun exitAnimation() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_down)
    }


    private fun startDownload() {
        // Guards against starting a second task while one is running; the flag is cleared when a
        // download completes or fails.
        if (isDownloading) {
            toast("正在下载")
            return
        }

        // The progress bar is shown before downloadFile checks videoPath.
        val directory = StorageUtils.getVideoSaveDir() //下载下来的文件要存放的文件夹
        val fileName = getFilename() //文件名字
        progressView.show() //显示下载进度条
        downloadFile(fileName, directory)
    }

    private var isDownloading = false

    /**
     * 使用库下载
     */
    private fun downloadFile(filename: String, parentFile: File) {
        if (videoPath.isNullOrEmpty()) {
            return
        }
        // The flag is set before the task is built, so a second tap on the save item only shows a
        // toast.
        isDownloading = true

        downloadTask = DownloadTask.Builder(videoPath!!, parentFile).apply {
            this.setFilename(filename)
            // Progress callbacks are throttled to one every 500 ms. With
            // setPassIfAlreadyCompleted(true), OkDownload skips re-downloading a file that is
            // already complete and reports completion.
            this.setMinIntervalMillisCallbackProcess(500)
            this.setPassIfAlreadyCompleted(true)
        }.build()

        // enqueue runs the task asynchronously, and its outcome arrives through
        // DownloadTaskListener.
        downloadTask?.enqueue(DownloadTaskListener())
    }

    /**
     * 下载保存的文件名
     */
    private fun getFilename(): String {
        // toString turns a null result into the text "null".
        return StorageUtils.getFileName(videoPath).toString()
    }


    /**
     * Builds a two-item dialog. Each item dismisses the dialog before starting its own action.
     */
    private fun openMoreMenu() {
        val list = mutableListOf<CommonListMoreDialog.ReportItem>()
        list.add(CommonListMoreDialog.ReportItem("分享", R.color.color007AFF, object: CommonListMoreDialog.ItemSelectListener{
            override fun onSelect(dialog: CommonListMoreDialog) {
                dialog.dismiss()
                showSharePDFDialog()
            }
        }))
        list.add(CommonListMoreDialog.ReportItem("保存到本地", R.color.color007AFF, object: CommonListMoreDialog.ItemSelectListener{
            override fun onSelect(dialog: CommonListMoreDialog) {
                dialog.dismiss()
                startDownload()
            }
        }))
        CommonListMoreDialog(this, list).show()
    }

    //显示分享弹框
    private fun showSharePDFDialog() {
        // The material id from the Intent goes to the share dialog unchanged; it may be 0 when no
        // id was supplied.
        SharePDFDialog(this).let {
            it.setMaterialId(materialId)
            it.show()
        }
    }

    //显示保存的路径文本
    private fun showSavePathTv() {
        // The shown path is built from fileTitle plus the extension of videoPath. A null title
        // appears as "null".
        savePathTv.text = "保存路径：/xuecheng/save/video/" + fileTitle + "." + StorageUtils.getExtensionWithoutDot(videoPath)
        savePathTv.show()
    }

    //显示保存成功的Toast
    private fun showToast() {
        toast("保存成功")
    }



    /**
     * It is an inner class so its callbacks can reach progressView and isDownloading.
     */
    inner class DownloadTaskListener : DownloadListener3() {
        /**
         * The fourth argument becomes the progress bar maximum, and progress() reports
         * currentOffset against it.
         */
        override fun connected(task: DownloadTask, model: Int, blockCount: Long, infoFields: Long) {
            //设置总长度
            progressView.max = infoFields.toFloat()
        }

        override fun started(task: DownloadTask) {

        }

        override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: Long) {
            //设置当前进度
            progressView.progress = currentOffset.toFloat()
        }

        override fun completed(task: DownloadTask) {
            Logger.debug("taskEnd() - task = ${task.filename}")
            // Clearing the flag allows startDownload to run again.
            isDownloading = false
            progressView.hide() //隐藏进度条
            showSavePathTv()
            showToast()
        }

        override fun canceled(task: DownloadTask) {

        }

        override fun warn(task: DownloadTask) {

        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {

        }

        override fun error(task: DownloadTask, e: Exception) {
            Logger.error("error() - e = $e")
            // The flag is also cleared on error, so the user can retry saving.
            isDownloading = false
            progressView.hide() //隐藏进度条
            toast("保存失败")
        }

    }

    /**
     * Player.EventListener event start
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        // A playback error is reported as not playing, so the watch report manager does not count
        // it as watch time.
        watchReportManager?.setPlaying(false) //设置播放失败状态
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Every change in the playing state is forwarded, which lets the report manager follow
        // pauses and resumes.
        watchReportManager?.setPlaying(isPlaying) //通知 上报播放视频时长
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Only logs state transitions; playback control is handled elsewhere.
        Logger.debug("playWhenReady = ${playWhenReady}, playbackState= ${playbackState}")
    }
    /**
     * Player.EventListener event end
     */

    /**
     * AnalyticsListener event start
     */
    override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, totalLoadTimeMs: Int, totalBytesLoaded: Long, bitrateEstimate: Long) {
        // Only delegates to the default implementation, with no extra behaviour.
        super.onBandwidthEstimate(eventTime, totalLoadTimeMs, totalBytesLoaded, bitrateEstimate)
    }
    /**
     * AnalyticsListener event end
     */
}
