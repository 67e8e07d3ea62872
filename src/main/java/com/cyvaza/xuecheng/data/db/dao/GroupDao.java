/*
 * Stores chat groups in an ObjectBox box as Gson JSON, one entity per group keyed by its peer
 * string. getGroup finds the entity by peer and parses its JSON back. saveGroup serializes a group
 * and either overwrites the matching entity or inserts a new one, holding one static lock across
 * the lookup and the write.
 */
package com.cyvaza.xuecheng.data.db.dao;

import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo;
import com.cyvaza.xuecheng.data.db.ObjectBox;
import com.cyvaza.xuecheng.data.db.entities.GroupEntity;
import com.cyvaza.xuecheng.data.db.entities.GroupEntity_;

import io.objectbox.query.QueryBuilder;

import java.util.concurrent.locks.ReentrantLock;

import io.objectbox.Box;
import unnamed.ListUtils;

public final class GroupDao {
    public static final GroupDao INSTANCE = new GroupDao();
    public static final ReentrantLock lock = new ReentrantLock();

    final Box<GroupEntity> groupBox() {
        Box<GroupEntity> box = ObjectBox.INSTANCE.getBoxStore().boxFor(GroupEntity.class);
        return box;
    }

    /**
     * Returns null both when json is null and when Gson fails to parse it, so callers cannot tell
     * a missing group from a corrupt one.
     */
    private final ChatGroupBo parseGroup(String json) {
        try {
            return ListUtils.getGson().fromJson(json, ChatGroupBo.class);
        } catch (Exception e) {
            return null;
        }
    }

    private final GroupEntity getGroupEntity(String peer) {
        QueryBuilder<GroupEntity> builder = groupBox().query();
        builder.equal(GroupEntity_.peer, peer);
        // findFirst gives null when no entity has this peer; if several share it, only the first
        // is used.
        return (GroupEntity) builder.build().findFirst();
    }

    public final ChatGroupBo getGroup(String peer) {
        GroupEntity groupEntity = getGroupEntity(peer);
        return parseGroup(groupEntity != null ? groupEntity.getGroupJson() : null);
    }

    public final ReentrantLock getLock() {
        return lock;
    }

    public final void saveGroup(ChatGroupBo groupBo) {
        ReentrantLock reentrantLock = lock;
        // Holding the lock across lookup and put stops two concurrent saves for the same new peer
        // from both finding nothing and inserting two entities.
        reentrantLock.lock();
        try {
            GroupEntity groupEntity = INSTANCE.getGroupEntity(groupBo.getImGroup());
            // Updates the stored entity when one exists, otherwise stores a new one
            if (groupEntity != null) {
                String json = ListUtils.getGson().toJson(groupBo);
                groupEntity.setGroupJson(json);
                GroupDao.INSTANCE.groupBox().put(groupEntity);
            } else {
                String json = ListUtils.getGson().toJson(groupBo);
                String imGroup = groupBo.getImGroup();
                // An id of 0 makes ObjectBox treat the entity as new and assign an id on put.
                GroupEntity entity = new GroupEntity(0L, json, imGroup);
                GroupDao.INSTANCE.groupBox().put(entity);
            }
        } finally {
            reentrantLock.unlock();
        }
    }
}
