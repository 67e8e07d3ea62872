/*
 * Lists the local playback cache through BaseListActivity with a CourseCacheViewModel, and reloads
 * when a download completes. A row click either plays a lesson that has a video cache or deletes
 * the lesson. Deletion touches, in order, the running download, the adapter's progress listeners,
 * the cache manager, the database and the lesson's folder. The adapter's listener is released in
 * onDestroy.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.cache

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.manager.PlaybackCacheManager
import com.cyvaza.xuecheng.ui.activitys.mine.CourseCacheViewModel
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import java.io.File

/**
 * 我的缓存: the cached lessons and those still downloading (with their progress, pause, resume
 * and retry in the rows); a cached lesson plays from its file, delete removes the lesson's cache.
 */
class CourseCacheActivity : BaseListActivity<PlaybackCacheEntity, CourseCacheViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, CourseCacheActivity::class.java)
            // A start from a non-Activity context, such as the application context, must carry
            // FLAG_ACTIVITY_NEW_TASK, or Android refuses to start the activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use in initView, then shared by the click handler, the list binding and
     * onDestroy.
     */
    private val adapter by lazy { CourseCacheAdapter(this) }

    override fun providerVMClass(): Class<CourseCacheViewModel> = CourseCacheViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_course_cache_layout

    override fun initView() {
        title = "我的缓存"
        mToolbar?.setTitle("我的缓存")
        val recyclerView = findViewById<RecyclerView>(R.id.cacheRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // getItem gives null when the position has no item, so a stale click does nothing.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position) ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvDelete -> {
                    delete(item)
                    // The row is removed after the data, so the list matches what was deleted.
                    adapter.remove(position)
                }
                // A row with no video cache ignores the click.
                R.id.clContent -> if (item.hasVideoCache()) {
                    LessonPlayBackActivity.start(this, item.lessonId, true)
                }
            }
        }
        bindListView(recyclerView, adapter, findViewById<SwipeRefreshLayout>(R.id.cacheSwipeRefreshLayout))
        // A download that ends while the screen is open shows as cached.
        LiveEventBus.get("event_course_download_complete", Any::class.java).observe(this) {
            // Runs only while this activity's lifecycle allows, because observe is bound to it.
            refreshList(false, null)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        refreshList(true, null)
    }

    /** Stops its download, removes its row and the files of the lesson's cache. */
    private fun delete(item: PlaybackCacheEntity) {
        // remove returns the task still held for this lesson, if there is one, and cancel runs
        // only on that task. With no task the call is skipped.
        CourseCacheService.downloadTasks.remove(item.lessonId)?.cancel()
        // Drops the row's progress listener, so no update arrives for a lesson that is gone.
        adapter.listenerList.remove(item.lessonId)
        PlaybackCacheManager.removeCacheEntity(item.lessonId)
        PlaybackCacheDao.deleteEntity(item.id)
        // The folder is named after the lessonId, under the course cache directory. The result of
        // deleteRecursively is not checked.
        File(CourseCacheService.getCourseCacheDir(), item.lessonId.toString()).deleteRecursively()
    }

    override fun onDestroy() {
        // Detaches the adapter's listener before the base tears down.
        adapter.detachListener()
        super.onDestroy()
    }
}
