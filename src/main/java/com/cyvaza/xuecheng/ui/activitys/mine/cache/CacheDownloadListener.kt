/*
 * Drives one lesson's row in the cache list from okdownload callbacks. Each callback restyles the
 * bound CourseCacheViewHolder's icon, label, colours and progress ring, sets the entity's status,
 * and in most cases copies that status into PlaybackCacheManager's entity. The holder field must
 * be set and its lessonId must match this listener's, otherwise onHolder logs and drops the
 * update, so a holder showing another lesson is left untouched. start() checks the Wi-Fi setting
 * and may ask in a dialog, then readStart() has CourseCacheService begin and attaches this
 * listener to the task. Completion writes the entity to the database and removes this listener
 * from the adapter's map.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.cache

import android.util.Log
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.common.utils.FileUtils
import com.cyvaza.xuecheng.common.utils.NetworkUtils
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.manager.PlaybackCacheManager
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService
import dorvalix.util.ktx.ext.invisible
import timber.log.Timber

/**
 * 缓存下载侦听器
 */

class CacheDownloadListener(val lessonId: Long, val item: PlaybackCacheEntity) : DownloadListener3() {


    companion object {
        /**
         * These colours are read from app resources once, when the companion is first used, and
         * are shared by every listener.
         */
        val colorFC586C = app.resources.getColor(R.color.colorFC586C)
        val colorWhite = app.resources.getColor(R.color.white)
        val colorMain = app.resources.getColor(R.color.colorMain)
        /**
         * Checked against the current setting and network on every read; once the confirm button
         * in start() sets it, it stays true.
         */
        var autoDownload = false
            get() = field || !AppSettingSp.INSTANCE.isWifiUse || NetworkUtils.isWifiConnected(app)
    }

    init {
        Timber.d("tag=$lessonId --------------------")
    }

    private var lastOffset = 0L
    /**
     * Bytes downloaded so far, taken from okdownload's stored info for the entity's task; 0 when
     * there is no task or no info.
     */
    val progress: Long
        get() {
            return item.downloadTask?.let { StatusUtil.getCurrentInfo(it) }?.totalOffset ?: 0L
        }

    var holder: CourseCacheViewHolder? = null


    /**
     * Shows the row as waiting; clicking the ring cancels whatever task CourseCacheService holds
     * for this lesson.
     */
    override fun warn(task: DownloadTask) {
        onHolder {
            it.ivDownloadStatus.setImageResource(R.drawable.course_ic_download_waiting)
            it.tvDownloadStatus.setText("待缓存")
            it.tvDownloadStatus.setTextColor(app.resources.getColor(R.color.white))
            it.cpvDownloadProgress.onClick(300) {
                CourseCacheService.downloadTasks[lessonId]?.cancel()
            }
            it.item.setStatusWait()
        }
    }

    /**
     * videoSize is filled only while still 0, so a size already known is kept.
     */
    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
        onHolder {
            lastOffset = currentOffset
            if (it.item.videoSize == 0) {
                it.item.videoSize = totalLength.toInt()
            }
        }
    }

    override fun started(task: DownloadTask) {
        onHolder {
            it.ivDownloadStatus.setImageResource(R.drawable.course_ic_download)
            it.tvDownloadStatus.setText("缓存中")
            it.tvDownloadStatus.setTextColor(colorMain)
            it.cpvDownloadProgress.setProgressColor(colorMain)
            it.cpvDownloadProgress.onClick(300) {
                CourseCacheService.downloadTasks[lessonId]?.cancel()
            }
            updateStatusToCache(it.item.setStatusDownloading())
        }
    }

    /**
     * Marks the video cached and saves it, then hides the status overlay and shows the final size.
     * Dropping the lesson from adapter.listenerList before the refresh lets the row redraw as
     * finished.
     */
    override fun completed(task: DownloadTask) {
        onHolder {
            it.item.setHasVideoCache(true)
            it.item.setStatusFinish()
            saveToDb(item)
            it.clDownloadStatus.invisible()
            it.cacheSizeTv.text = item.videoCacheSize()

            it.adapter.listenerList.remove(lessonId)
            it.adapter.notifyDataSetChanged()
            Timber.tag("CacheDownload").d("completed")
        }
    }


    /**
     * Paused look; the ring click now calls start(), so a resume goes through the same Wi-Fi check
     * again.
     */
    override fun canceled(task: DownloadTask) {
        onHolder {
            it.ivDownloadStatus.setImageResource(R.drawable.course_ic_download_pause)
            it.tvDownloadStatus.setText("已暂停")
            it.tvDownloadStatus.setTextColor(colorWhite)
            it.cpvDownloadProgress.setProgressColor(colorWhite)
            it.cpvDownloadProgress.onClick(300) {
                start()
            }
            updateStatusToCache(it.item.setStatusPause())
        }
    }


    /**
     * Same as the paused look but with a red label; clicking retries through start().
     */
    override fun error(task: DownloadTask, e: Exception) {
        onHolder {
            it.ivDownloadStatus.setImageResource(R.drawable.course_ic_download_pause)
            it.tvDownloadStatus.setText("缓存失败，点击重新缓存")
            it.tvDownloadStatus.setTextColor(colorFC586C)
            it.cpvDownloadProgress.setProgressColor(colorWhite)
            it.cpvDownloadProgress.onClick(300) {
                start()
            }
            updateStatusToCache(it.item.setStatusError())
        }
    }

    /**
     * Retries get no visual change.
     */
    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        onHolder {

        }
    }

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        lastOffset = currentOffset
        onHolder {
            // Progress can arrive before started() has run for this row, so the downloading look
            // is applied here first; a paused row stays paused (one progress may follow the cancel).
            if (!item.isStatusDownloading() && item.status != PlaybackCacheEntity.STATUS_PAUSE) {
                started(task)
            }
            Timber.d("下载中：$currentOffset")
            // When the server reports no length, the ring's max falls back to the video info's
            // mp4Size. For example, totalLength 0 and mp4Size 5000000 give max 5000000; if mp4Size
            // is also missing, max is 0.
            val maxValue = if (totalLength == 0L) {
                it.item.playbackVideoInfo?.mp4Size?.toInt() ?: 0
            } else {
                totalLength.toInt()
            }
            it.cpvDownloadProgress.max = maxValue
            it.cpvDownloadProgress.progress = currentOffset.toInt()
            // Label reads downloaded size over total, both formatted by FileUtils.
            it.cacheSizeTv.text = "${FileUtils.getFormatSize(currentOffset)}/${FileUtils.getFormatSize(maxValue.toLong())}"
        }
    }


    /**
     * autoDownload is false only while the Wi-Fi-only setting is on, Wi-Fi is off and nobody has
     * confirmed. Then a dialog opens on the top activity, and error() throws if none is tracked.
     * Confirming sets the shared flag, so later starts in any row skip the dialog.
     */
    fun start() {
        if (!autoDownload) {
            val activity = AppActivityLifeCallback.topActivity ?: error("没有activity")
            MaterialDialog(activity).show {
                title(text = "WiFi未连接，是否继续？")
                positiveButton(text = "继续") {
                    autoDownload = true
                    readStart()
                }
                negativeButton(text = "取消") {
                    dismiss()
                }
            }
            return
        }
        readStart()
    }

    /**
     * The row is refreshed to show the new state. This listener is attached to the entity's task
     * only inside onHolder, so with no matching holder it is not attached here.
     */
    private fun readStart() {
        //开始下载
        CourseCacheService.startCache(lessonId)
        //这里是为了更新状态
        onHolder {
            it.adapter.notifyItemChanged(it.adapterPosition)
            item.downloadTask?.let { task ->
                CourseCacheService.listenerHub.attachListener(task, this)
            }
        }
    }

    /**
     * Runs block only when a holder is bound to this same lesson; otherwise it logs both ids and
     * does nothing.
     */
    private fun onHolder(block: (CourseCacheViewHolder) -> Unit) {
        if (holder == null || holder?.lessonId != lessonId) {
            Timber.e("lessonId不一致：holder.tag=${holder?.lessonId}, tag=$lessonId")
        } else {
            holder?.let(block)
        }
    }

    /**
     * An entity whose id is 0 makes this throw instead of being written.
     */
    private fun saveToDb(item: PlaybackCacheEntity) {
        if (item.id == 0L) {
            throw RuntimeException("无法保存：$item")
        }
        PlaybackCacheDao.insertOrUpdateEntity(item)
    }


    /**
     * Copies the status into the manager's entity for the same lessonId; nothing happens if the
     * manager has none.
     */
    internal fun updateStatusToCache(item: PlaybackCacheEntity) {
        PlaybackCacheManager.getCacheEntity(item.lessonId)?.setStatus(item)
    }
}

/**
 * 点击事件，两次点击间隔小于 [delayMs] 毫秒时不触发
 */
private inline fun <T : View> T.onClick(delayMs: Long, crossinline block: (T) -> Unit) {
    // Each call replaces the view's previous listener, which is how the callbacks above switch the
    // ring between cancel and restart. The last fire time is kept in the view tag, and a missing
    // tag counts as 0 so the first click passes. With delayMs 300, a click 200 ms after the last
    // fire is ignored and one 300 ms after runs.
    setOnClickListener {
        val tag = getTag(R.id.view_quick_click_tag) ?: 0L
        if (tag is Long && delayMs <= System.currentTimeMillis() - tag) {
            setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
            block(this)
        } else {
            Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒")
        }
    }
}
