/*
 * Resolves chat group info by peer id, looking in an in-memory map, then the GroupDao database,
 * then the network API. getGroup runs on the IO dispatcher and goes to the network when both
 * caches miss or forceUpdate is true. A network result is written to memory and the database.
 * groupRequestCount counts consecutive failed lookups per peer and is cleared on any success, and
 * isMaxRequestCount reports when that count has passed REQUEST_COUNT.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo
import com.cyvaza.xuecheng.data.db.dao.GroupDao
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description : 群信息查询
 */
object GroupInfoManager {

    val groupCacheMap = ConcurrentHashMap<String, ChatGroupBo>()
    val groupRequestCount = ConcurrentHashMap<String, Int>()
    /**
     * With the strict > check in isMaxRequestCount, a peer is reported at the limit only after
     * three failed lookups in a row.
     */
    const val REQUEST_COUNT = 2

    /**
     * 从缓存读取群组
     */
    fun getGroupFromCache(peer: String): ChatGroupBo? {
        return groupCacheMap[peer]
    }

    /**
     * 获取群信息
     *
     * @param peer
     * @param forceUpdate
     * @return
     */
    suspend fun getGroup(peer: String, forceUpdate: Boolean = false): ChatGroupBo? = withContext(Dispatchers.IO) {
        var group = getGroupFromCache(peer)
        if (group == null) {
            group = GroupDao.INSTANCE.getGroup(peer)
            if (group != null) {
                groupCacheMap[peer] = group
                groupRequestCount.remove(peer)
            }
        }
        // With forceUpdate, a cached group is still returned if the network call gives null,
        // because group keeps its cached value.
        if (group == null || forceUpdate) {
            val netGroup = getGroupFromNet(peer)
            if (netGroup != null) {
                groupCacheMap[peer] = netGroup //缓存到内存
                GroupDao.INSTANCE.saveGroup(netGroup) //持久化
                groupRequestCount.remove(peer)
                group = netGroup
            }
        }
        // 增加一次重新获取缓存的机会
        if (group == null) {
            // The map is shared and concurrent, so another caller may have filled it while this
            // call was fetching.
            group = getGroupFromCache(peer)
        }
        if (group == null) {
            // Example: the first failure stores 1, the second 2, the third 3, after which
            // isMaxRequestCount returns true.
            val count = groupRequestCount[peer] ?: 0
            groupRequestCount[peer] = count + 1
        } else {
            groupRequestCount.remove(peer)
        }
        group
    }

    /**
     * 查询次数是否超过 REQUEST_COUNT 次
     */
    fun isMaxRequestCount(peer: String): Boolean {
        val count = groupRequestCount[peer] ?: 0
        return count > REQUEST_COUNT
    }

    private suspend fun getGroupFromNet(peer: String): ChatGroupBo? {
        return try {
            val resp = RetrofitClient.getGroupApi().getGroupInfo(HttpParam("imGroup" to peer))
            // Any exception from the request becomes null, which getGroup counts as a failed
            // attempt.
            resp.data
        } catch (e: Exception) {
            null
        }
    }

}
