/*
 * Describes JsonDataEntity to ObjectBox. MyObjectBox registers __INSTANCE, and
 * JsonDataEntityCursor reads its property ids from the Property fields here. The EntityInfo
 * methods only return the static values, which have to agree with entity id 4 and property ids 1
 * to 4 in the MyObjectBox model.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for JsonDataEntity: the entity id, the names, the properties and the cursor factory.
 */
public final class JsonDataEntity_ implements EntityInfo<JsonDataEntity> {

    public static final String __DB_NAME = "JsonDataEntity";

    /**
     * Matches the id 4 that the model built by MyObjectBox gives JsonDataEntity.
     */
    public static final int __ENTITY_ID = 4;

    public static final String __ENTITY_NAME = "JsonDataEntity";

    public static final Class<JsonDataEntity> __ENTITY_CLASS = JsonDataEntity.class;

    public static final CursorFactory<JsonDataEntity> __CURSOR_FACTORY = new JsonDataEntityCursor.Factory();

    public static final JsonDataEntityIdGetter __ID_GETTER = new JsonDataEntityIdGetter();

    /**
     * Declared ahead of the Property fields because each takes it as owner and static fields
     * initialise in order.
     */
    public final static JsonDataEntity_ __INSTANCE = new JsonDataEntity_();

    public final static Property<JsonDataEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Field uId; the callers query it as data_uid.
     */
    public final static Property<JsonDataEntity> data_uid = new Property<>(__INSTANCE, 1, 2, int.class, "uId");
    public final static Property<JsonDataEntity> data_text = new Property<>(__INSTANCE, 2, 3, String.class, "data_text");
    /**
     * Ordinals run 0 to 3 in the order of __ALL_PROPERTIES, while model ids run 1 to 4; the two
     * are separate numbers.
     */
    public final static Property<JsonDataEntity> data_type = new Property<>(__INSTANCE, 3, 4, int.class, "data_type");

    /**
     * Java cannot create a generic array directly, so the raw Property array needs the unchecked
     * suppression.
     */
    @SuppressWarnings("unchecked")
    public final static Property<JsonDataEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            data_uid,
            data_text,
            data_type
    };

    public final static Property<JsonDataEntity> __ID_PROPERTY = id;

    @Override
    public Class<JsonDataEntity> getEntityClass() {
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
    public IdGetter<JsonDataEntity> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<JsonDataEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<JsonDataEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<JsonDataEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class JsonDataEntityIdGetter implements IdGetter<JsonDataEntity> {
        @Override
        public long getId(JsonDataEntity object) {
            return object.getId();
        }
    }
}
