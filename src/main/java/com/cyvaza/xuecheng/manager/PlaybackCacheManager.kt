/*
 * Holds playback cache entities in a process-wide map keyed by lessonId. Because it is a
 * ConcurrentHashMap, calls from different threads need no extra locking.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import java.util.concurrent.ConcurrentHashMap

/**
 * 用于缓存回放数据在内存中，方便快速读取播放数据
 */
object PlaybackCacheManager {

    private val cacheMap = ConcurrentHashMap<Long, PlaybackCacheEntity>()

    /**
     * 更新数据，将回放数据信息更新到缓存中
     */
    fun updateCacheEntity(cacheList: List<PlaybackCacheEntity>) {
        cacheList.forEach {
            // A later entry with the same lessonId replaces an earlier one, and keys missing from
            // cacheList are left in place.
            cacheMap[it.lessonId] = it
        }
    }

    /**
     * 获取缓存实体
     */
    fun getCacheEntity(lessonId: Long): PlaybackCacheEntity? {
        return cacheMap[lessonId]
    }

    /**
     * 移除缓存实体 根据lessonId移除缓存数据
     */
    fun removeCacheEntity(lessonId: Long) {
        cacheMap.remove(lessonId)
    }

    /**
     * 清除全部缓存
     */
    fun clearCache() {
        cacheMap.clear()
    }
}
