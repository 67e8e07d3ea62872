package com.cyvaza.xuecheng.data.db.entities

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One cached IM group: the group's JSON (ChatGroupBo) keyed by its IM group id (peer).
 */
@Entity
data class GroupEntity(
    @Id var id: Long = 0,
    var groupJson: String? = null,
    var peer: String? = null
)
