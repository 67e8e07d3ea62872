/*
 * Shows one lesson's playback title and cache size and lets the user start caching it. The lesson
 * id comes from the intent; initData asks LessonPlayBackViewModel for the cache info. The observer
 * stores the entity, fills the page and only then reveals the download button. Tapping that button
 * hands the entity to LessonCacheManager unless the lesson is already cached or caching. In every
 * case it then opens the cache screen and closes this one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import unnamed.LessonCacheManager
import unnamed.visible

/**
 * 课程缓存 of one lesson (the course_download link): shows the lesson's playback and its size;
 * 缓存回放 downloads it (CourseCacheService) and opens the cache screen, where it shows with its
 * progress.
 */
class CourseDownloadActivity : BaseVMActivity<BaseMvpView, LessonPlayBackViewModel>() {

    companion object {
        @JvmStatic
        fun start(context: Context, lessonId: Long) {
            val intent = Intent(context, CourseDownloadActivity::class.java)
            intent.putExtra("lessonId", lessonId)
            // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Read once on first use; 0 when the extra is missing.
     */
    private val lessonId: Long by lazy { intent.getLongExtra("lessonId", 0) }
    /**
     * Null until the cache info arrives, so taps before then do nothing.
     */
    private var entity: PlaybackCacheEntity? = null

    override fun providerVMClass(): Class<LessonPlayBackViewModel> = LessonPlayBackViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.activity_course_download_layout

    override fun initView() {
        mToolbar?.setTitle("课程缓存")
        findViewById<View>(R.id.tvDownloadStatus).setOnClickListener {
            val item = entity ?: return@setOnClickListener
            // Either state counts as already listed, so this button never queues the lesson twice.
            if (LessonCacheManager.isCached(lessonId) || LessonCacheManager.isCaching(lessonId)) {
                showToast("已在缓存列表中")
            } else {
                LessonCacheManager.cache(item)
            }
            // Runs after both branches, so the user always lands on the cache screen and going
            // back skips this page.
            CourseCacheActivity.start(this)
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        viewModel.getPlaybackCacheInfo(lessonId, true)
    }

    override fun observeData() {
        super.observeData()
        viewModel.playbackCacheInfo.observe(this) {
            entity = it
            // Shows the lesson title, falling back to the product title when the lesson is
            // missing.
            findViewById<TextView>(R.id.courseTitleTv).text = it.productLesson?.title ?: it.productTitle
            findViewById<TextView>(R.id.cacheSizeTv).text = "大小：" + it.videoCacheSize()
            findViewById<View>(R.id.tvDownloadStatus).visible()
        }
    }
}
