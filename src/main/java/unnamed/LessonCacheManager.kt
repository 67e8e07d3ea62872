/*
 * A cache runs in two steps: startCache requests the playback info, and cache, given the resulting
 * entity, saves it, puts it in the in-memory list with the waiting status and starts the download
 * service. isCached needs both the record's video flag and the file on disk.
 */
package unnamed

import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.manager.PlaybackCacheManager
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseCacheService
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import java.io.File

/**
 * Whether a lesson's playback is cached or being cached, and starting its cache: the playback
 * record goes to the cache table (and the in-memory copy the cache screen reads the state from),
 * then CourseCacheService downloads the video.
 */
object LessonCacheManager {

    fun isCached(lessonId: Long): Boolean {
        val entity = PlaybackCacheDao.queryEntity(lessonId) ?: return false
        // A record whose video file was deleted, or that has no path, counts as not cached.
        return entity.hasVideoCache() && File(entity.localVideoPath ?: return false).exists()
    }

    fun isCaching(lessonId: Long): Boolean = CourseCacheService.isDownloading(lessonId)

    /** Asks the backend for the lesson's complete playback info; the activity hands it to [cache]. */
    fun startCache(activity: LessonPlayBackActivity, lessonId: Long) {
        activity.viewModel.getPlaybackCacheInfo(lessonId, true)
    }

    fun cache(entity: PlaybackCacheEntity) {
        PlaybackCacheDao.insertOrUpdateEntity(entity)
        // The in-memory list gets the entity after setStatusWait, before the service starts.
        PlaybackCacheManager.updateCacheEntity(listOf(entity.setStatusWait()))
        CourseCacheService.startCache(entity.lessonId)
    }
}
