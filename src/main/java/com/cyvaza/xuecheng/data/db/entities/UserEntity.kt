package com.cyvaza.xuecheng.data.db.entities

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One cached user: the user's JSON (UserInfoBo) keyed by uId.
 */
@Entity
data class UserEntity(
    @Id var id: Long = 0,
    var userJson: String? = null,
    var uId: Int = 0
)
