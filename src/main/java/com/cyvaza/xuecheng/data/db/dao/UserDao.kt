/*
 * Caches other users' profiles in ObjectBox, one UserEntity row per uId holding the profile as
 * Gson JSON. Both getUserInfo and saveUserInfo find the row through queryEntity; a save updates a
 * found row in place and inserts a new one otherwise.
 */
package com.cyvaza.xuecheng.data.db.dao

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.db.ObjectBox
import com.cyvaza.xuecheng.data.db.entities.UserEntity
import com.cyvaza.xuecheng.data.db.entities.UserEntity_
import com.google.gson.Gson
import io.objectbox.Box
import io.objectbox.kotlin.query
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Users seen by this account (IM senders, classmates), stored as UserInfoBo JSON keyed by uId.
 */
object UserDao {
    private val box: Box<UserEntity>
        get() = ObjectBox.boxStore.boxFor(UserEntity::class.java)

    private val lock = ReentrantLock()

    private val gson = Gson()

    private fun queryEntity(uId: Int): UserEntity? =
        box.query { equal(UserEntity_.uId, uId.toLong()) }.findFirst()

    fun getUserInfo(uId: Int): UserInfoBo? {
        // No row and no stored JSON both give null, as does JSON that Gson cannot parse below.
        val json = queryEntity(uId)?.userJson ?: return null
        return try {
            gson.fromJson(json, UserInfoBo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun saveUserInfo(userInfo: UserInfoBo) {
        // The lock turns the look-up and the put into one step for callers of this object, so two
        // saves of a new uId cannot both miss the row and insert two.
        lock.withLock {
            val json = gson.toJson(userInfo)
            val entity = queryEntity(userInfo.uId) ?: UserEntity(uId = userInfo.uId)
            entity.userJson = json
            box.put(entity)
        }
    }
}
