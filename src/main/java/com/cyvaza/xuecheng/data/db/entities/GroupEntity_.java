/*
 * Describes GroupEntity to ObjectBox: names, entity id, properties, id getter and cursor factory,
 * all held in static fields and returned by the EntityInfo methods. MyObjectBox registers
 * __INSTANCE with the store builder, and GroupEntityCursor takes its property ids from the
 * Property fields here.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox metadata for GroupEntity: the entity id, the names, the properties and the cursor factory.
 */
public final class GroupEntity_ implements EntityInfo<GroupEntity> {

    public static final String __DB_NAME = "GroupEntity";

    /**
     * Matches the id 3 that MyObjectBox gives GroupEntity in the model.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "GroupEntity";

    public static final Class<GroupEntity> __ENTITY_CLASS = GroupEntity.class;

    public static final CursorFactory<GroupEntity> __CURSOR_FACTORY = new GroupEntityCursor.Factory();

    public static final GroupEntityIdGetter __ID_GETTER = new GroupEntityIdGetter();

    /**
     * Created before the Property fields below because each Property takes it as its owner; static
     * fields initialise top to bottom, so moving it after them would hand them null.
     */
    public final static GroupEntity_ __INSTANCE = new GroupEntity_();

    /**
     * The arguments are the owner, the ordinal (the position in __ALL_PROPERTIES), the model
     * property id, the Java type and the name; only id is flagged as the id property.
     */
    public final static Property<GroupEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public final static Property<GroupEntity> groupJson = new Property<>(__INSTANCE, 1, 2, String.class, "groupJson");
    public final static Property<GroupEntity> peer = new Property<>(__INSTANCE, 2, 3, String.class, "peer");

    /**
     * The array lists the properties in ordinal order 0 to 2, and the suppression is there because
     * Java cannot create a generic array directly.
     */
    @SuppressWarnings("unchecked")
    public final static Property<GroupEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            groupJson,
            peer
    };

    public final static Property<GroupEntity> __ID_PROPERTY = id;

    @Override
    public Class<GroupEntity> getEntityClass() {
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
    public IdGetter<GroupEntity> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<GroupEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<GroupEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<GroupEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final class GroupEntityIdGetter implements IdGetter<GroupEntity> {
        @Override
        public long getId(GroupEntity object) {
            return object.getId();
        }
    }
}
