/*
 * Writes UserEntity objects into the ObjectBox store. The factory builds a cursor per transaction,
 * and put sends userJson, uId and the id in one native call, then stores the returned id back on
 * the entity.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link UserEntity}, used internally by ObjectBox.
 */
public final class UserEntityCursor extends Cursor<UserEntity> {
    public static final UserEntity_.UserEntityIdGetter ID_GETTER = UserEntity_.__ID_GETTER;

    public final static int __ID_userJson = UserEntity_.userJson.id;
    public final static int __ID_uId = UserEntity_.uId.id;


    public static final class Factory implements CursorFactory<UserEntity> {
        @Override
        public Cursor<UserEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserEntityCursor(tx, cursor, boxStore);
        }
    }

    @Override
    public final long getId(UserEntity entity) {
        return ID_GETTER.getId(entity);
    }

    public UserEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(UserEntity entity) {
        String userJson = entity.getUserJson();
        // A null userJson gets property id 0, so the native side skips it.
        int __id1 = userJson != null ? __ID_userJson : 0;

        // Flag 3 marks this single call as both the first and the complete batch. uId is an int
        // passed through the first long slot, and an id of 0 makes the store assign a new one.
        long __assignedAutoId = collect313311(cursor, entity.getId(), 3,
                __id1, userJson, 0, null, 0, null, 0, null,
                __ID_uId, entity.getUId(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);

        entity.setId(__assignedAutoId);
        return __assignedAutoId;
    }
}
