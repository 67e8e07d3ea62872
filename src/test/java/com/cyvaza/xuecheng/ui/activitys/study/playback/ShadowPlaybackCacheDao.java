/*
 * Robolectric routes PlaybackCacheDao's methods to these for every test that names this shadow,
 * keeping rows in a static map keyed by row id that is shared by every instance until reset clears
 * it. Rows are unique per lesson: insertOrUpdateEntity first looks up the lesson's row and either
 * gives the entity a new id or overwrites the stored row. Reads and writes always pass copies
 * across the boundary, so a caller changing an entity later does not change the table.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback;

import com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao;
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache table in memory, for tests: ObjectBox's native library, under PlaybackCacheDao, loads
 * on x86-64 only. Like ObjectBox it hands out copies and gives a new row its id.
 */
@Implements(PlaybackCacheDao.class)
public class ShadowPlaybackCacheDao {
    private static final Map<Long, PlaybackCacheEntity> rows = new LinkedHashMap<>();
    /**
     * Not reset between tests, so row ids keep growing across a run; nothing here depends on them
     * starting at 1.
     */
    private static long nextId = 1;

    public static synchronized void reset() {
        rows.clear();
    }

    private static PlaybackCacheEntity copyOf(PlaybackCacheEntity e) {
        PlaybackCacheEntity c = new PlaybackCacheEntity();
        c.copy(e);
        // The id is set after copy, so the copy always carries the stored row's id whatever copy
        // does with it.
        c.setId(e.getId());
        return c;
    }

    @Implementation
    protected synchronized List<PlaybackCacheEntity> queryList(long offset, long limit) {
        List<PlaybackCacheEntity> all = new ArrayList<>();
        for (PlaybackCacheEntity e : rows.values()) all.add(copyOf(e));
        all.sort(Comparator.comparingLong(PlaybackCacheEntity::getUpdateTimeMS));
        // Both bounds are clamped to the list size, e.g. 3 rows with offset 2 and limit 10 give
        // subList(2, 3), and an offset past the end gives an empty list.
        return new ArrayList<>(all.subList((int) Math.min(offset, all.size()), (int) Math.min(offset + limit, all.size())));
    }

    @Implementation
    protected synchronized void deleteEntity(long... ids) {
        for (long id : ids) rows.remove(id);
    }

    @Implementation
    protected synchronized long insertOrUpdateEntity(PlaybackCacheEntity entity) {
        PlaybackCacheEntity stored = queryEntity(entity.getLessonId());
        if (stored == null) {
            // For a new lesson, the caller's entity gets the id, as the real store does; an update
            // leaves the caller's id untouched.
            entity.setId(nextId++);
            stored = entity;
        } else {
            stored.copy(entity);
        }
        // Stored as a further copy, so the caller's entity and the table never share an object.
        rows.put(stored.getId(), copyOf(stored));
        return stored.getId();
    }

    @Implementation
    protected synchronized long queryCount() {
        return rows.size();
    }

    @Implementation
    protected synchronized PlaybackCacheEntity queryEntity(long lessonId) {
        for (PlaybackCacheEntity e : rows.values()) {
            if (e.getLessonId() == lessonId) return copyOf(e);
        }
        return null;
    }

    @Implementation
    protected synchronized void removeAll() {
        rows.clear();
    }
}
