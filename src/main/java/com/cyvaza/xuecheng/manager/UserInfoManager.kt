/*
 * Resolves user info through three tiers (an in-memory map, the local database, then the network)
 * and tracks how many times each uid failed to resolve. getUserInfo runs on the IO dispatcher,
 * fills the cache and database from whichever tier answers, and bumps or clears the per-uid
 * failure count. isMaxRequestCount reads that count so callers can stop retrying.
 * updateSelfUserInfo separately refreshes the logged-in user's stored profile. The network helpers
 * turn any exception into null.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.db.dao.UserDao
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

object UserInfoManager {

    const val REQUEST_COUNT = 2

    val userCacheMap = ConcurrentHashMap<Int, UserInfoBo>()
    /**
     * Counts consecutive failed lookups per uid; any successful lookup removes the entry.
     */
    val userRequestCount = ConcurrentHashMap<Int, Int>()

    fun getUserInfoFromCache(uId: Int) = userCacheMap[uId]

    fun updateSelfUserInfo() {
        // Launched in GlobalScope, so the refresh is not tied to any caller's lifecycle and runs
        // to completion on its own.
        GlobalScope.launch(Dispatchers.Main) {
            if (!LoginSp.isUserLogin()) {
                Timber.d("updateSelfUserInfo no login")
            } else {
                // A failed request (null) keeps the stored user.
                getSelfUserInfoFromNet()?.let {
                    Timber.d("username: ${it.nickname}, uId: ${it.uId}")
                    UserInfoSp.INSTANCE.setUserInfo(it)
                }
            }
        }
    }

    /**
     * 优先从缓存中获取，如果没有再从db中获取
     * 如果db中也没有，则去获取网络数据
     */
    suspend fun getUserInfo(uId: Int, forceUpdate: Boolean = false): UserInfoBo? {
        return withContext(Dispatchers.IO){
            var res = getUserInfoFromCache(uId)
            if (res == null) {
                res = UserDao.getUserInfo(uId).apply {
                    if (this != null) {
                        userCacheMap[uId] = this
                        userRequestCount.remove(uId)
                    }
                }
            }

            if (res == null || forceUpdate) {
                // If the network fails, this falls back to the database or cache result already
                // held, then rereads the cache in case a concurrent call filled it meanwhile.
                res = getUserInfoFromNet(uId)?.apply {
                    userCacheMap[uId] = this
                    UserDao.saveUserInfo(this)
                    userRequestCount.remove(uId)
                } ?: res ?: getUserInfoFromCache(uId)
            }

            // 获取失败时记录该uid的请求次数，供上一层逻辑处理
            if (res == null) {
                userRequestCount[uId] = (userRequestCount[uId] ?: 0) + 1
            } else {
                userRequestCount.remove(uId)
            }

            res
        }
    }

    /**
     * With REQUEST_COUNT 2, this is true only after the third consecutive failure (count 3 > 2).
     */
    fun isMaxRequestCount(uId: Int) = (userRequestCount[uId] ?: 0) > REQUEST_COUNT

    private suspend fun getUserInfoFromNet(uId: Int): UserInfoBo? {
        return try {
            RetrofitClient.getAccountApi().getUserInfo(
                    HttpParam("uId" to uId)
            ).data
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getSelfUserInfoFromNet(): UserInfoBo? {
        return try {
            RetrofitClient.getAccountApi().getSelfUserInfo(
                    HttpParam()
            ).data
        } catch (e: Exception) {
            null
        }
    }
}
