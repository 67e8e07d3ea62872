/*
 * Writes GroupEntity objects into ObjectBox. The store creates this cursor for a transaction
 * through Factory, and put maps the entity's fields onto the property ids declared in
 * GroupEntity_. Ids are read through the id getter shared with GroupEntity_.
 */
package com.cyvaza.xuecheng.data.db.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link GroupEntity}, used internally by ObjectBox.
 */
public final class GroupEntityCursor extends Cursor<GroupEntity> {

    public static final GroupEntity_.GroupEntityIdGetter ID_GETTER = GroupEntity_.__ID_GETTER;

    public final static int __ID_groupJson = GroupEntity_.groupJson.id;
    public final static int __ID_peer = GroupEntity_.peer.id;

    public static final class Factory implements CursorFactory<GroupEntity> {
        @Override
        public Cursor<GroupEntity> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GroupEntityCursor(tx, cursor, boxStore);
        }
    }

    public GroupEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GroupEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GroupEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(GroupEntity entity) {
        String groupJson = entity.getGroupJson();
        // A property id of 0 marks the slot as unused, so a null groupJson or peer is left out of
        // the stored object instead of being written.
        int __id1 = groupJson != null ? __ID_groupJson : 0;
        String peer = entity.getPeer();
        int __id2 = peer != null ? __ID_peer : 0;

        long __assignedAutoId = collect313311(cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, groupJson, __id2, peer, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0,
                0, 0, 0, 0);

        // The assigned id is written back, so a new entity with id 0 takes its new id and a later
        // put of the same object updates that row.
        entity.setId(__assignedAutoId);
        return __assignedAutoId;
    }
}
