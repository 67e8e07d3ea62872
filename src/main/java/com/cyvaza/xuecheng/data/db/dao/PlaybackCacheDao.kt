/*
 * Reads and writes playback cache rows in the current user's ObjectBox store, where lessonId
 * identifies the row. The box is looked up again on every access, so after ObjectBox.initUserBox
 * switches users, later calls use the new store.
 */
package com.cyvaza.xuecheng.data.db.dao

import com.cyvaza.xuecheng.data.db.ObjectBox
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity_
import io.objectbox.Box
import io.objectbox.kotlin.query
import io.objectbox.query.Query
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

object PlaybackCacheDao {
    private val box: Box<PlaybackCacheEntity>
        get() = ObjectBox.boxStore.boxFor(PlaybackCacheEntity::class.java)

    private val lock: ReentrantLock = ReentrantLock()

    fun queryList(offset: Long, limit: Long = 20): List<PlaybackCacheEntity> {
        // Cached and still downloading entries, oldest update time first; offset and limit page
        // through them.
        val query: Query<PlaybackCacheEntity> = box.query()
            .order(PlaybackCacheEntity_.updateTimeMS)
            .build()
        // Paging example: an offset of 20 with a limit of 20 returns the 21st to 40th rows.
        return query.find(offset, limit)
    }

    fun deleteEntity(vararg ids: Long) {
        box.remove(*ids)
    }

    /**
     * The lookup and the write are done under one lock, so two concurrent calls for the same
     * lesson cannot both insert. The method returns the id that put reports.
     */
    fun insertOrUpdateEntity(entity: PlaybackCacheEntity): Long {
        lock.withLock {
            val queryEntity = queryEntity(entity.lessonId)

            return if (queryEntity == null) {
                box.put(entity)
            } else {
                // The stored row is updated through copy and put back, instead of putting the
                // incoming entity itself.
                queryEntity.copy(entity)
                box.put(queryEntity)
            }
        }
    }


    fun queryCount(): Long {
        return box.count()
    }

    fun queryEntity(lessonId: Long): PlaybackCacheEntity? {
        val query: Query<PlaybackCacheEntity> = box.query {
            equal(PlaybackCacheEntity_.lessonId, lessonId)
        }
        // Returns null when there is no match. If more than one row has the lessonId, only the
        // first is returned.
        return query.findFirst()
    }

    fun removeAll() {
        box.removeAll()
    }
}
