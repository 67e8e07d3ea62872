/*
 * Describes the PlaybackCacheEntity model to ObjectBox: its names, its model entity id, the 22
 * properties with their ordinals and model ids, the id getter and the cursor factory. A single
 * __INSTANCE is passed to every Property and to the cursor constructor. The getters simply return
 * these static fields, so the store and PlaybackCacheEntityCursor read the same metadata.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.internal.CursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.internal.IdGetter;
import io.objectbox.Property;

public final class PlaybackCacheEntity_ implements EntityInfo<PlaybackCacheEntity> {

    /**
     * Name of the entity in the store, returned by getDbName; here it equals the entity name.
     */
    public static final String __DB_NAME = "PlaybackCacheEntity";

    /**
     * Entity id within the model, returned by getEntityId.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "PlaybackCacheEntity";

    public static final Class<PlaybackCacheEntity> __ENTITY_CLASS = PlaybackCacheEntity.class;

    /**
     * Returned by getCursorFactory; the store uses it to create a PlaybackCacheEntityCursor for a
     * transaction.
     */
    public static final CursorFactory<PlaybackCacheEntity> __CURSOR_FACTORY = new PlaybackCacheEntityCursor.Factory();

    public static final PlaybackCacheEntityIdGetter __ID_GETTER = new PlaybackCacheEntityIdGetter();

    /**
     * This must be declared before the Property fields because static fields initialize in textual
     * order; if it were moved below them, each Property would receive null as its entity.
     */
    public final static PlaybackCacheEntity_ __INSTANCE = new PlaybackCacheEntity_();

    /**
     * The arguments are entity, ordinal, model property id, Java type and name; the extra true
     * marks this as the id property, and the last argument gives its database name.
     */
    public final static Property<PlaybackCacheEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<PlaybackCacheEntity> lessonId = new Property<>(__INSTANCE, 1, 2, long.class, "lessonId");

    public final static Property<PlaybackCacheEntity> productId = new Property<>(__INSTANCE, 2, 3, long.class, "productId");

    public final static Property<PlaybackCacheEntity> productTitle = new Property<>(__INSTANCE, 3, 4, String.class, "productTitle");

    public final static Property<PlaybackCacheEntity> productIcon = new Property<>(__INSTANCE, 4, 5, String.class, "productIcon");

    public final static Property<PlaybackCacheEntity> productLessonJson = new Property<>(__INSTANCE, 5, 6, String.class, "productLessonJson");

    public final static Property<PlaybackCacheEntity> playbackVideoInfoJson = new Property<>(__INSTANCE, 6, 7, String.class, "playbackVideoInfoJson");

    public final static Property<PlaybackCacheEntity> teacherInfoJson = new Property<>(__INSTANCE, 7, 8, String.class, "teacherInfoJson");

    public final static Property<PlaybackCacheEntity> userMapJson = new Property<>(__INSTANCE, 8, 9, String.class, "userMapJson");

    public final static Property<PlaybackCacheEntity> showsJson = new Property<>(__INSTANCE, 9, 10, String.class, "showsJson");

    public final static Property<PlaybackCacheEntity> msgJson = new Property<>(__INSTANCE, 10, 11, String.class, "msgJson");

    public final static Property<PlaybackCacheEntity> msgUrl = new Property<>(__INSTANCE, 11, 12, String.class, "msgUrl");

    public final static Property<PlaybackCacheEntity> rtQuestionsJson = new Property<>(__INSTANCE, 12, 13, String.class, "rtQuestionsJson");

    /**
     * Ordinal and id diverge from here. Ordinals follow declaration order, but ids 20 to 23 go to
     * these four strings and ids 14 to 18 to the fields after them, so lookups must use .id, not
     * position.
     */
    public final static Property<PlaybackCacheEntity> classInfoJson = new Property<>(__INSTANCE, 13, 20, String.class, "classInfoJson");

    public final static Property<PlaybackCacheEntity> operationDevicesJson = new Property<>(__INSTANCE, 14, 21, String.class, "operationDevicesJson");

    public final static Property<PlaybackCacheEntity> teacherOperationDevicesJson = new Property<>(__INSTANCE, 15, 22, String.class, "teacherOperationDevicesJson");

    public final static Property<PlaybackCacheEntity> rtQuestionContainerUrl = new Property<>(__INSTANCE, 16, 23, String.class, "rtQuestionContainerUrl");

    public final static Property<PlaybackCacheEntity> updateTimeMS = new Property<>(__INSTANCE, 17, 14, long.class, "updateTimeMS");

    /**
     * Stored as an int; the cursor passes it in an int slot of collect313311.
     */
    public final static Property<PlaybackCacheEntity> hasVideoCache = new Property<>(__INSTANCE, 18, 15, int.class, "hasVideoCache");

    public final static Property<PlaybackCacheEntity> localVideoPath = new Property<>(__INSTANCE, 19, 16, String.class, "localVideoPath");

    public final static Property<PlaybackCacheEntity> videoSize = new Property<>(__INSTANCE, 20, 17, int.class, "videoSize");

    public final static Property<PlaybackCacheEntity> localProductIcon = new Property<>(__INSTANCE, 21, 18, String.class, "localProductIcon");

    /**
     * Listed in ordinal order, 0 to 21, matching each Property's second argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<PlaybackCacheEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            lessonId,
            productId,
            productTitle,
            productIcon,
            productLessonJson,
            playbackVideoInfoJson,
            teacherInfoJson,
            userMapJson,
            showsJson,
            msgJson,
            msgUrl,
            rtQuestionsJson,
            classInfoJson,
            operationDevicesJson,
            teacherOperationDevicesJson,
            rtQuestionContainerUrl,
            updateTimeMS,
            hasVideoCache,
            localVideoPath,
            videoSize,
            localProductIcon
    };

    /**
     * The id field, which getIdProperty returns.
     */
    public final static Property<PlaybackCacheEntity> __ID_PROPERTY = id;

    @Override
    public Class<PlaybackCacheEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public IdGetter<PlaybackCacheEntity> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<PlaybackCacheEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<PlaybackCacheEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PlaybackCacheEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id straight from the entity; PlaybackCacheEntityCursor.ID_GETTER is this same
     * instance.
     */
    public static final class PlaybackCacheEntityIdGetter implements IdGetter<PlaybackCacheEntity> {

        @Override
        public long getId(PlaybackCacheEntity object) {
            return object.getId();
        }
    }

}
