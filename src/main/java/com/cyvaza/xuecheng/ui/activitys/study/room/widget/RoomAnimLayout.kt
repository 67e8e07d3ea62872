/*
 * Plays a configured SVGA animation, with optional audio, over a full-size overlay. playRoomAnim
 * stores the config and hands it to doPlayRoomAnim. That method uses cached files, or downloads
 * them on an IO coroutine and posts playback back to the view. playAnimFile places the animation
 * view, sets up the overlay and parses the file; when parsing completes, it shows the layout and
 * starts the audio. stopPlayAnim hides everything and clears the stored config. It runs on tap, on
 * play finish, on errors and on detach.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget

import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.cyvaza.xuecheng.data.bo.room.RoomAnimBo
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.common.utils.MD5Utils
import unnamed.StorageUtils
import unnamed.SvgaFileDownloadHelper
import unnamed.hide
import unnamed.show
import unnamed.toPx

class RoomAnimLayout : FrameLayout {

    /**
     * A full-size layer under the animation that draws the optional dim background and receives
     * the taps.
     */
    private lateinit var markLayer:View
    private lateinit var svgaImageView:SVGAImageView
    private lateinit var svgaParser:SVGAParser
    private lateinit var mediaPlayer: MediaPlayer

    private var mRoomAnimBo:RoomAnimBo? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // It is added before svgaImageView, so FrameLayout draws it beneath the animation. The
        // value -1 is MATCH_PARENT for both children.
        markLayer = View(context)
        addView(markLayer, LayoutParams(-1, -1))

        svgaImageView = SVGAImageView(context)
        addView(svgaImageView, LayoutParams(-1, -1))
        svgaImageView.loops = 1
        svgaImageView.callback = object : SVGACallback{
            override fun onStep(frame: Int, percentage: Double) {
                // Do nothing
            }

            override fun onRepeat() {
                // Do nothing
            }

            override fun onPause() {
                // Do nothing
            }

            override fun onFinished() {
                // A missing config or flag counts as 1, so finishing closes the layout unless the
                // config sets another value.
                if((mRoomAnimBo?.actionAutoCloseOnPlayFinish?:1) == 1){
                    stopPlayAnim()
                }
            }
        }
        svgaParser = SVGAParser(context)
        // One player is reused for every animation. The reset in stopMusic puts it back where a
        // new data source can be set.
        mediaPlayer = MediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    private fun stopMusic(){
        try {
            mediaPlayer.reset()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun doPlayRoomAnim(roomAnimBo: RoomAnimBo) {
        val svgaPath =
            SvgaFileDownloadHelper.getSvgaCacheFilePath(roomAnimBo.animationSVGAUrl)
        val audioPath =
            SvgaFileDownloadHelper.getSvgaAudioCacheFilePath(roomAnimBo.animationAudioUrl)

        // Both files must already be cached to skip the download. A missing audio file alone sends
        // both files through the download path again.
        if (StorageUtils.isValidFile(svgaPath) && StorageUtils.isValidFile(audioPath)) {
            playAnimFile(roomAnimBo, svgaPath, audioPath)
        } else {
            GlobalScope.launch(Dispatchers.IO) {
                // The two downloads run one after the other on the IO thread, and the result is
                // checked only after both have finished.
                val file =
                    SvgaFileDownloadHelper.downloadSvgaAudioFile(roomAnimBo.animationSVGAUrl)
                val audioFile =
                    SvgaFileDownloadHelper.downloadSvgaAudioFile(roomAnimBo.animationAudioUrl)
                Logger.d("file=${StorageUtils.isValidFile(file)}, audioFile=${StorageUtils.isValidFile(audioFile)}")
                if (StorageUtils.isValidFile(file)) {
                    // The audio is optional: a failed audio download still plays the animation,
                    // silently, because an empty path skips the player. It plays on the main thread.
                    post { playAnimFile(roomAnimBo, file!!, audioFile ?: "") }
                } else {
                    Logger.d("下载失败：")
                }
            }
        }
    }

    fun playAnimFile(roomAnimBo: RoomAnimBo, svgaFile: String, svgaAudioFile: String) {
        try {

            // 播放动画的位置配置
            val lp = svgaImageView.layoutParams as LayoutParams
            lp.gravity = Gravity.NO_GRAVITY
            // Each matching flag overwrites the gravity instead of combining with it, so the last
            // match wins. For example, alignToLeft=1 with alignToBottom=1 gives BOTTOM only, and
            // alignToY outranks every other flag.
            if(roomAnimBo.alignToLeft == 1){
                lp.gravity = Gravity.LEFT
            }
            if(roomAnimBo.alignToRight == 1){
                lp.gravity = Gravity.RIGHT
            }
            if(roomAnimBo.alignToTop == 1){
                lp.gravity = Gravity.TOP
            }
            if(roomAnimBo.alignToBottom == 1){
                lp.gravity = Gravity.BOTTOM
            }
            if(roomAnimBo.alignToX == 1){
                lp.gravity = Gravity.CENTER_HORIZONTAL
            }
            if(roomAnimBo.alignToY == 1){
                lp.gravity = Gravity.CENTER_VERTICAL
            }
            lp.leftMargin = roomAnimBo.positionMarginLeft.toPx()
            lp.rightMargin = roomAnimBo.positionMarginRight.toPx()
            lp.topMargin = roomAnimBo.positionMarginTop.toPx()
            lp.bottomMargin = roomAnimBo.positionMarginBottom.toPx()
            lp.width = roomAnimBo.styleWidth.toPx().toInt()
            lp.height = roomAnimBo.styleHeight.toPx().toInt()
            svgaImageView.layoutParams = lp

            // 灰度遮罩
            val bg = if(roomAnimBo.styleTranslucentGrayOverlay == 1) Color.parseColor("#88000000") else Color.TRANSPARENT
            markLayer.setBackgroundColor(bg)

            // 点击关闭
            if(roomAnimBo.actionCanCloseOnClick == 1 || roomAnimBo.actionCanThroughOnClick == 0){
                markLayer.isEnabled = true
                // A new listener is made for each play, but the debounce time lives in markLayer's
                // tag, so the 300 ms window carries over from one play to the next.
                markLayer.setOnClickListener(DebounceClickListener(markLayer, 300, this@RoomAnimLayout, roomAnimBo))
            }else{
                markLayer.isEnabled = false
            }

            val stream = FileInputStream(File(svgaFile))
            svgaParser.parse(stream, MD5Utils.getMd5(svgaFile),object :
                SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    Logger.d("开始播放动画")
                    show()
                    // actionPlayTimes drives both the loop count and the audio loop flag. A value
                    // of 0 makes the audio loop, matching an animation that repeats without end.
                    svgaImageView.loops = roomAnimBo.actionPlayTimes
                    svgaImageView.videoItem = videoItem
                    svgaImageView.stepToFrame(0, true)
                    startPlayMusicFile(svgaAudioFile, roomAnimBo.actionPlayTimes == 0)
                }

                override fun onError() {
                    // A parse failure only logs; the layout is neither shown nor hidden here.
                    Logger.d("解析动画失败")
                }
            })
        }catch (e:Throwable){
            e.printStackTrace()
            Logger.d("playAnimFile error: ${e.message}")
            // Any failure before parsing, such as a missing file when opening the stream, hides
            // the layout and stops the audio.
            stopPlayAnim()
        }
    }

    private fun startPlayMusicFile(filePath:String, isLoop:Boolean){
        try {
            // The reset comes first, so the previous track stops even when the new path is empty
            // and the method returns early.
            stopMusic()
            if(TextUtils.isEmpty(filePath)){
                Logger.d("audio file empty")
                return
            }
            mediaPlayer.setDataSource(filePath)
            // prepare is synchronous, so the calling thread waits while the audio file is read.
            mediaPlayer.prepare()
            mediaPlayer.isLooping = isLoop
            mediaPlayer.start()
        }catch (e:Throwable){
            e.printStackTrace()
            Logger.d("startPlayMusicFile error: ${e.message}")
        }
    }

    /**
     * 停止播放动画
     */
    fun stopPlayAnim(){
        hide()
        // With the config cleared, a later onFinished falls back to closing.
        mRoomAnimBo = null
        stopMusic()
        svgaImageView.stopAnimation()
    }

    /**
     * 播放互动动画
     */
    fun playRoomAnim(roomAnimBo: RoomAnimBo?){
        this.mRoomAnimBo = roomAnimBo
        // A null config stops any running animation instead of starting a new one.
        this.mRoomAnimBo?.let { doPlayRoomAnim(it) }?: stopPlayAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window stops the audio and the animation, so neither keeps running off
        // screen.
        stopPlayAnim()
    }
}
