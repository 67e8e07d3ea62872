/*
 * Writes PlaybackCacheEntity objects into an ObjectBox store through the library's native cursor.
 * The Factory lets the store build one cursor per transaction. put sends the entity's sixteen
 * String fields in four batches of four through collect400000, then makes one collect313311 call
 * carrying the three long fields, the two int fields and the entity id. All batches share the same
 * native cursor handle, so they must run in order: the first call is flagged as first, and the
 * last is flagged as complete, which also yields the stored id. Property ids and the id getter
 * come from PlaybackCacheEntity_.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link PlaybackCacheEntity}, used internally by ObjectBox.
 */
public final class PlaybackCacheEntityCursor extends Cursor<PlaybackCacheEntity> {
    /**
     * This is the same getter instance that the entity info exposes, so getId here reads the id
     * the same way the store does.
     */
    public static final PlaybackCacheEntity_.PlaybackCacheEntityIdGetter ID_GETTER = PlaybackCacheEntity_.__ID_GETTER;

    /**
     * These are model property ids, not array positions, and each collect call pairs them with a
     * value; some differ from the ordinal, e.g. classInfoJson has ordinal 13 but id 20.
     */
    public final static int __ID_lessonId = PlaybackCacheEntity_.lessonId.id;
    public final static int __ID_productId = PlaybackCacheEntity_.productId.id;
    public final static int __ID_productTitle = PlaybackCacheEntity_.productTitle.id;
    public final static int __ID_productIcon = PlaybackCacheEntity_.productIcon.id;
    public final static int __ID_productLessonJson = PlaybackCacheEntity_.productLessonJson.id;
    public final static int __ID_playbackVideoInfoJson = PlaybackCacheEntity_.playbackVideoInfoJson.id;
    public final static int __ID_teacherInfoJson = PlaybackCacheEntity_.teacherInfoJson.id;
    public final static int __ID_userMapJson = PlaybackCacheEntity_.userMapJson.id;
    public final static int __ID_showsJson = PlaybackCacheEntity_.showsJson.id;
    public final static int __ID_msgJson = PlaybackCacheEntity_.msgJson.id;
    public final static int __ID_msgUrl = PlaybackCacheEntity_.msgUrl.id;
    public final static int __ID_rtQuestionsJson = PlaybackCacheEntity_.rtQuestionsJson.id;
    public final static int __ID_classInfoJson = PlaybackCacheEntity_.classInfoJson.id;
    public final static int __ID_operationDevicesJson = PlaybackCacheEntity_.operationDevicesJson.id;
    public final static int __ID_teacherOperationDevicesJson = PlaybackCacheEntity_.teacherOperationDevicesJson.id;
    public final static int __ID_rtQuestionContainerUrl = PlaybackCacheEntity_.rtQuestionContainerUrl.id;
    public final static int __ID_updateTimeMS = PlaybackCacheEntity_.updateTimeMS.id;
    public final static int __ID_hasVideoCache = PlaybackCacheEntity_.hasVideoCache.id;
    public final static int __ID_localVideoPath = PlaybackCacheEntity_.localVideoPath.id;
    public final static int __ID_videoSize = PlaybackCacheEntity_.videoSize.id;
    public final static int __ID_localProductIcon = PlaybackCacheEntity_.localProductIcon.id;


    /**
     * The store reaches this through PlaybackCacheEntity_.__CURSOR_FACTORY; each call wraps the
     * given transaction and native cursor handle in a new cursor.
     */
    public static final class Factory implements CursorFactory<PlaybackCacheEntity> {
        @Override
        public Cursor<PlaybackCacheEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PlaybackCacheEntityCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(PlaybackCacheEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Binds the cursor to PlaybackCacheEntity_.__INSTANCE so the base class knows which entity
     * model the native handle serves.
     */
    public PlaybackCacheEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PlaybackCacheEntity_.__INSTANCE, boxStore);
    }

    /**
     * Returns the id the row was stored under and also writes it into the entity, so the caller's
     * object matches the store after the call.
     */
    @Override
    public final long put(PlaybackCacheEntity entity) {
        String productTitle = entity.getProductTitle();
        // A null string gets property id 0, which tells the native side to skip that slot, so no
        // value is written for the property.
        int __id3 = productTitle != null ? __ID_productTitle : 0;
        String productIcon = entity.getProductIcon();
        int __id4 = productIcon != null ? __ID_productIcon : 0;
        String productLessonJson = entity.getProductLessonJson();
        int __id5 = productLessonJson != null ? __ID_productLessonJson : 0;
        String playbackVideoInfoJson = entity.getPlaybackVideoInfoJson();
        int __id6 = playbackVideoInfoJson != null ? __ID_playbackVideoInfoJson : 0;

        // Flag 1 marks the first batch of this put; the key is 0 because the id is only handed
        // over in the closing call.
        collect400000(cursor, 0, 1,
                __id3, productTitle, __id4, productIcon, __id5, productLessonJson, __id6, playbackVideoInfoJson);

        String teacherInfoJson = entity.getTeacherInfoJson();
        int __id7 = teacherInfoJson != null ? __ID_teacherInfoJson : 0;
        String userMapJson = entity.getUserMapJson();
        int __id8 = userMapJson != null ? __ID_userMapJson : 0;
        String showsJson = entity.getShowsJson();
        int __id9 = showsJson != null ? __ID_showsJson : 0;
        String msgJson = entity.getMsgJson();
        int __id10 = msgJson != null ? __ID_msgJson : 0;

        // Flag 0 marks a middle batch, which adds to the values already collected on the same
        // native cursor.
        collect400000(cursor, 0, 0,
                __id7, teacherInfoJson, __id8, userMapJson, __id9, showsJson, __id10, msgJson);

        String msgUrl = entity.getMsgUrl();
        int __id11 = msgUrl != null ? __ID_msgUrl : 0;
        String rtQuestionsJson = entity.getRtQuestionsJson();
        int __id12 = rtQuestionsJson != null ? __ID_rtQuestionsJson : 0;
        String classInfoJson = entity.getClassInfoJson();
        int __id13 = classInfoJson != null ? __ID_classInfoJson : 0;
        String operationDevicesJson = entity.getOperationDevicesJson();
        int __id14 = operationDevicesJson != null ? __ID_operationDevicesJson : 0;

        collect400000(cursor, 0, 0,
                __id11, msgUrl, __id12, rtQuestionsJson, __id13, classInfoJson, __id14, operationDevicesJson);

        String teacherOperationDevicesJson = entity.getTeacherOperationDevicesJson();
        int __id15 = teacherOperationDevicesJson != null ? __ID_teacherOperationDevicesJson : 0;
        String rtQuestionContainerUrl = entity.getRtQuestionContainerUrl();
        int __id16 = rtQuestionContainerUrl != null ? __ID_rtQuestionContainerUrl : 0;
        String localVideoPath = entity.getLocalVideoPath();
        int __id17 = localVideoPath != null ? __ID_localVideoPath : 0;
        String localProductIcon = entity.getLocalProductIcon();
        int __id18 = localProductIcon != null ? __ID_localProductIcon : 0;

        collect400000(cursor, 0, 0,
                __id15, teacherOperationDevicesJson, __id16, rtQuestionContainerUrl, __id17, localVideoPath, __id18, localProductIcon);

        // This closing call uses flag 2 (complete). Its string slots are empty because all sixteen
        // strings went in the four batches above. The long slots take lessonId, productId and
        // updateTimeMS, the int slots take hasVideoCache and videoSize, and the float and double
        // slots are unused. An entity id of 0 makes the store assign a new id, while a nonzero id
        // replaces that row.
        long __assignedAutoId = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_lessonId, entity.getLessonId(), __ID_productId, entity.getProductId(), __ID_updateTimeMS, entity.getUpdateTimeMS(),
                __ID_hasVideoCache, entity.getHasVideoCache(), __ID_videoSize, entity.getVideoSize(), 0, 0,
                0, 0.0F, 0, 0.0);

        // Because the id is written back, a second put of the same object updates its row rather
        // than inserting another.
        entity.setId(__assignedAutoId);
        return __assignedAutoId;
    }
}
