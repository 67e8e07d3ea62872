/*
 * Describes the UserEntity model to ObjectBox: its names, model entity id 2, the three properties,
 * the id getter and the factory that builds UserEntityCursor. The getters return these static
 * fields, and __INSTANCE ties each Property and every cursor to this one description.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.internal.CursorFactory;
import io.objectbox.EntityInfo;
import io.objectbox.internal.IdGetter;
import io.objectbox.Property;

public final class UserEntity_ implements EntityInfo<UserEntity> {

    public static final String __DB_NAME = "UserEntity";

    public static final int __ENTITY_ID = 2;

    public static final String __ENTITY_NAME = "UserEntity";

    public static final Class<UserEntity> __ENTITY_CLASS = UserEntity.class;

    public static final CursorFactory<UserEntity> __CURSOR_FACTORY = new UserEntityCursor.Factory();

    public static final UserEntityIdGetter __ID_GETTER = new UserEntityIdGetter();

    /**
     * Must stay above the Property fields, which take __INSTANCE during static initialization and
     * would otherwise get null.
     */
    public final static UserEntity_ __INSTANCE = new UserEntity_();

    /**
     * Ordinal 0 and model id 1; the true flag and the last name mark it as the id property that
     * getIdProperty returns.
     */
    public final static Property<UserEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<UserEntity> userJson = new Property<>(__INSTANCE, 1, 2, String.class, "userJson");

    /**
     * Declared as an int, yet UserEntityCursor sends its value through a long slot of
     * collect313311.
     */
    public final static Property<UserEntity> uId = new Property<>(__INSTANCE, 2, 3, int.class, "uId");

    /**
     * Kept in ordinal order, 0 to 2, matching each Property's second argument.
     */
    @SuppressWarnings("unchecked")
    public final static Property<UserEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            userJson,
            uId
    };

    public final static Property<UserEntity> __ID_PROPERTY = id;

    @Override
    public Class<UserEntity> getEntityClass() {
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
    public IdGetter<UserEntity> getIdGetter() {
        return __ID_GETTER;
    }

    public Property<UserEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<UserEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<UserEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id from the entity; UserEntityCursor.getId goes through this instance.
     */
    public static final class UserEntityIdGetter implements IdGetter<UserEntity> {

        @Override
        public long getId(UserEntity object) {
            return object.getId();
        }
    }

}
