/*
 * Downloads a lesson's product icon and MP4 video into a folder per lesson and shows one progress
 * notification per lesson. startCache sends the lesson id in an intent. onStartCommand or onBind
 * passes it to startDownload, which reads the lesson's row from PlaybackCacheDao, writes the local
 * paths back and enqueues an okdownload task whose listener updates the notification and the row.
 * Companion maps keyed by lesson id hold the running tasks, notification builders and listeners,
 * and each task's entry is dropped in taskEnd. A broadcast receiver turns action codes into
 * restart, cancel or pause.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jeremyliao.liveeventbus.LiveEventBus
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.service.BaseService
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.App
import com.liulishuo.okdownload.UnifiedListenerManager
import unnamed.DownloadLogger
import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.manager.PlaybackCacheManager
import unnamed.StorageUtils
import unnamed.ToastUtils

/**
 * Each instance holds only the notification manager and the receiver; task and notification state
 * lives in the companion, so isDownloading can be asked without a service instance.
 */
class  CourseCacheService : BaseService() {

    companion object {
        /**
         * Lesson id to its running task. startDownload adds the entry after enqueueing, taskEnd
         * removes it, and its presence is what isDownloading reports. The capacity of 8 is only a
         * sizing hint.
         */
        val downloadTasks = ConcurrentHashMap<Long, DownloadTask>(8)
        /**
         * Builders are created in the listener's started callback, so updateProgress,
         * setContentText and the receiver do nothing for a lesson until its download has started.
         */
        val downloadNotifications = ConcurrentHashMap<Long, NotificationCompat.Builder>(8)
        /**
         * One shared UnifiedListenerManager carries every task's callbacks, so a later start can
         * detach the listener an earlier start attached.
         */
        val listenerHub = UnifiedListenerManager()
        /**
         * Holds the newest listener per lesson so startDownload can detach it before attaching the
         * next one.
         */
        private val downloadListeners = ConcurrentHashMap<Long, DownloadListener>(8)
        init {
            // Runs once, when the companion is first used, and limits okdownload's logging to
            // warnings and above.
            DownloadLogger.setLevel(Log.WARN)
        }
        /**
         * The id goes under "lesson_id". startDownload treats 0 as no lesson, so 0 never starts
         * anything.
         */
        fun startCache(lessonId :Long){
            val intent = Intent(App.appContext,CourseCacheService::class.java)
            intent.putExtra("lesson_id",lessonId)
            App.app.startService(intent)
        }

        /**
         * Uses the app's external files directory when StorageUtils reports the SD card as
         * mounted. It falls back to internal filesDir when the card is not mounted or
         * getExternalFilesDir returns null. Either way the result is <base>/course_cache.
         */
        fun getCourseCacheDir(): File {
            var dir = if (StorageUtils.isSdCardMounted()) {
                App.app.getExternalFilesDir(null)
            } else {
                null
            }
            if (dir == null) {
                dir = App.app.filesDir
            }
            val courseCacheDir = File(dir, "course_cache")
            if (!courseCacheDir.exists()) {
                courseCacheDir.mkdirs()
            }
            return courseCacheDir
        }
        fun isDownloading(lessonId: Long): Boolean {
            return downloadTasks.containsKey(lessonId)
        }
    }

    private val notificationManager: NotificationManager

    /**
     * The channel id here must match the one the builders use in showDownloadProgressStart.
     * Setting the sound to null keeps the frequent progress reposts silent.
     */
    init {
        notificationManager = App.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Configure the notification channel.
            val notificationChannel = NotificationChannel("com.cyvaza.xuecheng.DOWNLOAD_COURSE_SERVICE", "缓存下载", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            notificationChannel.lightColor = Color.GREEN
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Builds a new Intent on each access and uses the top activity as context when there is one,
     * otherwise the application.
     */
    private val mIntentCourseCache
        get() = Intent(AppActivityLifeCallback.topActivity ?: App.app, CourseCacheActivity::class.java)

    /**
     * Uses request code 3001 with FLAG_CANCEL_CURRENT, so each access cancels the earlier
     * PendingIntent with that code and makes a new one.
     */
    private val mPendingIntent: PendingIntent
        get() {
            return PendingIntent.getActivity(
                    AppActivityLifeCallback.topActivity ?: App.app, 3001,
                    mIntentCourseCache, PendingIntent.FLAG_CANCEL_CURRENT)
        }

    /**
     * The bar's maximum is the total length. For example, total 40,000,000 and offset 10,000,000
     * show a quarter-full bar.
     */
    private fun updateProgress(lessonId: Long, totalLength: Int, currentOffset: Int) {
        val notificationBuilder = downloadNotifications[lessonId]
        if (notificationBuilder != null) {
            notificationBuilder.setProgress(totalLength, currentOffset, false)
            notify(lessonId, notificationBuilder)
        }
    }

    /**
     * The lesson id converted to Int is the notification id, so every repost for a lesson replaces
     * the same notification.
     */
    private fun notify(lessonId: Long, notificationBuilder: NotificationCompat.Builder) {
        notificationManager.notify(lessonId.toInt(), notificationBuilder.build())
    }

    /**
     * Reposts the lesson's builder as it stands and does not read the title argument; without a
     * builder it does nothing.
     */
    private fun setContentText(lessonId: Long, title: String) {
        var notificationBuilder = downloadNotifications.get(lessonId)
        if (notificationBuilder != null) {
            notify(lessonId, notificationBuilder)
        }
    }

    fun addAction(lessonId: Long, actionTitle: String, actionCode: Int) {
        // No action is attached to the notification.
    }
    /**
     * Locks on the companion so two concurrent starts for one lesson cannot both pass the
     * containsKey check and enqueue twice.
     */
    fun startDownload(intent: Intent) {
        synchronized(Companion) {
            val lessonId: Long = intent.getLongExtra("lesson_id", 0)
            // 0 is the default when the intent carries no "lesson_id".
            if(lessonId==0L)return
            // A lesson already in downloadTasks is left running and no second task is made; the
            // builder lookup below changes nothing.
            if( downloadTasks.containsKey(lessonId)){
                //此处可以改进，直接显示进度
                downloadNotifications.get(lessonId)
            } else {
                // Without a stored row the start ends here, and nothing is downloaded.
                var mEntity = PlaybackCacheDao.queryEntity(lessonId) ?: return
                Logger.log("正在下载PlaybackCacheEntity=$mEntity")

                // An entity without playbackVideoInfo gets neither the icon nor the video.
                mEntity.playbackVideoInfo?.let {
                    val mp4Url = it.mp4Url
                    // Files go to <course_cache>/<lessonId>/, for example course_cache/42/ for
                    // lesson 42. Each file name is mp4Md5 followed by what
                    // StorageUtils.getFileExtension returns for that URL.
                    val appDir = File(getCourseCacheDir(), lessonId.toString())
                    if (!appDir.exists()) {
                        appDir.mkdirs()
                    }
                    val imgPath: String = appDir.absolutePath + File.separator +
                            it.mp4Md5 + StorageUtils.getFileExtension(mEntity.productIcon)
                    //下载封面
                    if (File(imgPath).exists() && mEntity.localProductIcon != imgPath) {
                        // Prefers PlaybackCacheManager's in-memory copy over the DB. A null here
                        // returns from startDownload, so the video is not enqueued either.
                        mEntity = getEntityFromCacheToDB(lessonId) ?: return
                        mEntity.localProductIcon = imgPath
                        saveToDb(mEntity)
                        Logger.log("下载图片成功:$imgPath")
                    } else {
                        // The Glide load is asynchronous, so the video download below is enqueued
                        // without waiting. DownloadIconTarget copies Glide's file to imgPath when
                        // it arrives.
                        Glide.with(App.appContext)//绑定Glide
                                .asFile()
                                .load(mEntity.productIcon)//图片url
                                .into(DownloadIconTarget(imgPath, mEntity, lessonId, this, intent))//设置图片
                    }

                    //下载mp4文件
                    val videoFile = File(appDir.absolutePath, it.mp4Md5 + StorageUtils.getFileExtension(mp4Url))
                    // The local video path is stored before the download is enqueued, so the row
                    // already points at the target file while the transfer is still running; the
                    // repository copy, which completed() saves, gets it too.
                    mEntity.localVideoPath = videoFile.absolutePath
                    // Sets the path on the manager's in-memory copy too, if one exists.
                    PlaybackCacheManager.getCacheEntity(lessonId)?.localVideoPath = videoFile.absolutePath
                    saveToDb(mEntity)
                    // A null URL leaves the let block after the path has already been saved, and
                    // no task is built. The 500 ms minimum interval limits how often progress
                    // callbacks arrive.
                    val task = DownloadTask.Builder(mp4Url ?: return@let, videoFile)
                            .setMinIntervalMillisCallbackProcess(500)
                            .build()
                    // A new listener is made on each start and replaces the lesson's earlier one,
                    // so callbacks report through the running service.
                    val oldListener = downloadListeners[lessonId]
                    if (oldListener != null) {
                        listenerHub.detachListener(oldListener)
                    }
                    val listener = getDownloadListener(mEntity)
                    downloadListeners.put(lessonId, listener)
                    // The task is put into downloadTasks after it has been enqueued. The
                    // receiver's cancel and pause find it there.
                    listenerHub.enqueueTaskWithUnifiedListener(task, listener)
                    task.setTag(lessonId)
                    downloadTasks.put(lessonId, task)
                }
            }
        }

    }

    /**
     * An id of 0 only adds a debug log; insertOrUpdateEntity is called for new and existing rows
     * alike.
     */
    private fun saveToDb(mEntity: PlaybackCacheEntity) {

        if (mEntity.id == 0L) {
            Logger.debug("创建一个新的entity：$mEntity")
        }
        PlaybackCacheDao.insertOrUpdateEntity(mEntity)

    }

    /**
     * The in-memory copy comes first, so edits land on the object other code may still hold; the
     * DB row is read only when the manager has none.
     */
    private fun getEntityFromCacheToDB(lessonId: Long): PlaybackCacheEntity? {
        var entity   = PlaybackCacheManager.getCacheEntity(lessonId)
        if(entity==null){
            entity = PlaybackCacheDao.queryEntity(lessonId)
        }
        return entity
    }

    /**
     * lessonId and mp4Size are fixed when the listener is made, and mp4Size is 0 without video
     * info. mEntity starts as the passed object and is replaced in error and completed.
     */
    private fun getDownloadListener(entity: PlaybackCacheEntity): DownloadListener3 {
        var mEntity = entity
        val lessonId = mEntity.lessonId
        val mp4Size = mEntity.playbackVideoInfo?.mp4Size ?: 0
        return object : DownloadListener3() {
            /**
             * DownloadListener3's taskEnd routes the end cause to completed, canceled, error or
             * warn. The super call runs first, so those callbacks happen before the bookkeeping
             * below.
             */
            override fun taskEnd(task: DownloadTask,
                                 cause: EndCause, realCause: java.lang.Exception?,
                                 model: Listener1Assist.Listener1Model) {
                super.taskEnd(task, cause, realCause, model)
                Logger.log("下载结束！！！！！")
                var notificationBuilder = downloadNotifications.get(lessonId)
                if (notificationBuilder != null) {
                    // Changes the builder without reposting it. The shown notification changes
                    // only at the builder's next notify.
                    notificationBuilder.setOngoing(true)
                    notificationBuilder.setAutoCancel(false)
                }
                downloadTasks.remove(lessonId)
                // When the last task ends, the service stops itself and forgets all builders.
                // Notifications already posted are not cancelled here.
                if (downloadTasks.isEmpty()){
                    stopSelf()
                    downloadNotifications.clear()
                }

            }

            override fun retry(task: DownloadTask,
                               cause: ResumeFailedCause) {
            }

            override fun progress(task: DownloadTask, currentOffset: Long,
                                  totalLength: Long) {
                // Example: offset 3,000,000 of 12,000,000 shows a bar one quarter full.
                updateProgress(lessonId, totalLength.toInt(), currentOffset.toInt())
                Logger.log("下载中：currentOffset=$currentOffset, totalLength=$totalLength")

            }

            override fun connected(task: DownloadTask, blockCount: Int,
                                   currentOffset: Long, totalLength: Long) {
                // Only when the entity had no known size is the server's length stored. For
                // example, mp4Size 0 and totalLength 8,000,000 save videoSize 8,000,000 on the
                // object the listener was made with.
                if (mp4Size <= 0) {
                    mEntity.videoSize = totalLength.toInt()
                    saveToDb(mEntity)
                }
            }

            override fun error(task: DownloadTask, realCause: Exception) {
                // Reads only the manager's in-memory copy. When it has none, nothing below runs,
                // including the toast.
                mEntity = PlaybackCacheManager.getCacheEntity(lessonId) ?: return
                mEntity.setStatusError()
                Logger.log("下载失败！！！！！")
                setContentText(lessonId, "下载失败")
                addAction(lessonId, "重试", 1)
                ToastUtils.showToast(this@CourseCacheService, "下载失败")
                var notificationBuilder = downloadNotifications.get(lessonId)
                if (notificationBuilder != null) {
                    notificationBuilder.setOngoing(true)
                    notificationBuilder.setAutoCancel(false)

                }
            }

            /**
             * Builds a fresh builder for this run. Progress and text updates show nothing before
             * this point.
             */
            override fun started(task: DownloadTask) {
                showDownloadProgressStart(lessonId, mEntity.productTitle)
                addAction(lessonId, "取消", 2)
                addAction(lessonId, "暂停", 3)
                setContentText(lessonId, "开始下载")
                Logger.log("开始下载")

            }

            /**
             * Cancels sent by receiver codes 2 and 3 arrive here.
             */
            override fun canceled(task: DownloadTask) {
                addAction(lessonId, "重试", 1)
                setContentText(lessonId, "暂停")
                var notificationBuilder = downloadNotifications.get(lessonId)
                if (notificationBuilder != null) {
                    notificationBuilder.setOngoing(true)
                    notificationBuilder.setAutoCancel(false)

                }

            }

            override fun warn(task: DownloadTask) {
                Logger.log("下载失败！！！！！")
                setContentText(lessonId, "等待下载")
                addAction(lessonId, "重试", 1)
            }


            @SuppressLint("RestrictedApi")
            override fun completed(task: DownloadTask) {
                // Order matters: the entity is marked cached and saved, then the in-memory copy is
                // dropped, so later lookups read the saved DB row.
                mEntity = getEntityFromCacheToDB(lessonId) ?: return
                mEntity.setHasVideoCache(true)
                saveToDb(mEntity)
                PlaybackCacheManager.removeCacheEntity(mEntity.lessonId)

                Logger.log("下载成功！！！！！" + mEntity.localVideoPath)
                // Reads the row back from the DB, so the log shows the stored flag and not the
                // in-memory one.
                Logger.tag("CacheDownload").log("下载成功："+ PlaybackCacheDao.queryEntity(lessonId)?.hasVideoCache())

                setContentText(lessonId, "下载成功")
                // Progress 1 of 1 shows a full bar.
                updateProgress(lessonId, 1, 1)

                var notificationBuilder = downloadNotifications.get(lessonId)
                if (notificationBuilder != null) {
                    // Replaces the tap target with a broadcast of an empty Intent, so the finished
                    // notification no longer opens the cache screen.
                    notificationBuilder.setContentIntent(
                            PendingIntent.getBroadcast(this@CourseCacheService,
                                    0, Intent(), 0))
                }


                var notificationBuilder1 = downloadNotifications[lessonId]
                if (notificationBuilder1 != null) {
                    // mActions is a restricted API, hence the SuppressLint; clearing it removes
                    // the buttons before the final repost.
                    notificationBuilder1.mActions?.clear()
                    notificationBuilder1.setOngoing(false)
                    notificationBuilder1.setAutoCancel(false)
                    notify(lessonId, notificationBuilder1)
                }
                // Subscribers to this LiveEventBus key receive the finished lesson's id.
                LiveEventBus.get<Any>("event_course_download_complete").post(lessonId)
            }

        }
    }

    /**
     * Drops any old builder so each run starts with a fresh one, without actions or progress from
     * before.
     */
    private fun showDownloadProgressStart(lessonId: Long, title: String?) {
        downloadNotifications.remove(lessonId)
        var builder = NotificationCompat.Builder(this, "com.cyvaza.xuecheng.DOWNLOAD_COURSE_SERVICE")
                .setChannelId("com.cyvaza.xuecheng.DOWNLOAD_COURSE_SERVICE")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setOngoing(true)

                .setAutoCancel(false)
                .setSound(null)
                .setContentIntent(mPendingIntent)
        downloadNotifications.put(lessonId, builder)
    }

    /**
     * Binding also starts a download from the binding intent, and null means no binder is offered.
     */
    override fun onBind(intent: Intent): IBinder? {
        startDownload(intent)

        return null
    }

    private lateinit var downloadReceiver: BroadcastReceiver
    /**
     * The receiver is made and registered per service instance; onDestroy unregisters it.
     */
    override fun onCreate() {
        super.onCreate()
        downloadReceiver = object : BroadcastReceiver() {
            @SuppressLint("RestrictedApi")
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.log("onReceive:"+(intent==null))
                if (intent == null) return
                // The -1 defaults make a broadcast without extras do nothing: no branch matches
                // -1, and lesson -1 has no builder.
                val actionCode = intent.getIntExtra("download_action_code", -1)
                val lessonId=intent.getLongExtra("lesson_id",-1)
                var notificationBuilder = downloadNotifications.get(lessonId)
                // Acts only for lessons whose download has started and so has a builder.
                if(notificationBuilder!=null){
                when (actionCode) {
                    // Restarts with the broadcast intent itself, so that intent must carry
                    // "lesson_id".
                    1 -> startDownload(intent)
                    2 -> {
                        // Cancelling leads to canceled and taskEnd. The actions are then cleared
                        // and reposted, and the notification is removed.
                        var downloadTask = downloadTasks[lessonId]
                        downloadTask?.cancel()
                        val actionBuilder = downloadNotifications[lessonId]
                        if (actionBuilder != null) {
                            actionBuilder.mActions.clear()
                            notify(lessonId, actionBuilder)
                            notificationManager.cancel(lessonId.toInt())
                        }
                    }
                    // Pause cancels the task like code 2 but keeps the notification, so code 1 can
                    // start the lesson again.
                    3 -> {
                        var downloadTask = downloadTasks[lessonId]
                        downloadTask?.cancel()
                    }
                }
                }
            }
        }
        registerReceiver(downloadReceiver, IntentFilter("com.cyvaza.xuecheng.DOWNLOAD_COURSE_ACTION_RECEIVER"))
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadReceiver)
    }

    /**
     * A null intent is skipped; the return value is whatever BaseService returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            startDownload(intent)
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * A Glide target that copies the fetched icon to path and records it. It keeps the service to
     * call its private entity helpers.
     */
    private class DownloadIconTarget(private val path: String,
                                     private var mEntity: PlaybackCacheEntity?,
                                     private val lessonId: Long,
                                     private val service: CourseCacheService,
                                     intent: Intent) :
            CustomTarget<File>() {
        override fun onResourceReady(resourceFile: File,
                                     transition: Transition<in File>?) {
            // Copies Glide's file to path first, then reloads the entity, so the row points at the
            // copy that was just written.
            StorageUtils.copyFile(resourceFile, path)
            val entity = service.getEntityFromCacheToDB(lessonId) ?: return
            mEntity = entity
            entity.localProductIcon = path
            service.saveToDb(entity)
            Logger.log("下载图片成功:$path")
        }

        /**
         * Nothing to release, because the icon has already been copied out of Glide's file.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }
}
