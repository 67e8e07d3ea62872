/*
 * Resolves user profiles by uId through memory, then the local database, then the network. Network
 * results are written back to both stores. It counts consecutive failed lookups per uId so callers
 * can stop retrying, and separately refreshes the logged-in user's own profile. Network errors are
 * caught and turned into null.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.db.dao.UserDao
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object UserInfoManager {
    /**
     * 缓存每次从数据库取或网络取下来的用户信息
     */
    val userCacheMap = ConcurrentHashMap<Int, UserInfoBo>()

    /**
     * 记录每次向网络获取用户信息时的请求次数
     */
    val userRequestCount = ConcurrentHashMap<Int, Int>()

    fun getUserInfoFromCache(uId: Int) = userCacheMap[uId]

    private suspend fun getUserInfoFromNet(uId: Int): UserInfoBo? {
        return try {
            RetrofitClient.Companion.getApiService().getUserInfo(
                HttpParam("uId" to uId)
            ).data
        } catch (exception: Exception) {
            null
        }
    }

    private suspend fun getSelfUserInfoFromNet(): UserInfoBo? {
        return try {
            RetrofitClient.Companion.getApiService().getSelfUserInfo(HttpParam()).data
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Runs on the IO dispatcher. With forceUpdate, a cached or stored profile is still returned
     * when the network call fails. A hit from any tier clears the failure count.
     */
    suspend fun getUserInfo(uId: Int, forceUpdate: Boolean = false): UserInfoBo? = withContext(Dispatchers.IO) {
        // 先从缓存里拿
        var userInfo: UserInfoBo? = getUserInfoFromCache(uId)

        if (userInfo == null) { // 缓存里拿不到，再从本地数据库拿，缓存到内存
            userInfo = UserDao.getUserInfo(uId)
            if (userInfo != null) {
                userCacheMap[uId] = userInfo
                userRequestCount.remove(uId)
            }
        }

        // 本地拿不到，或者强制更新，从网络拿，以及更新到内存和本地数据库
        if (userInfo == null || forceUpdate) {
            getUserInfoFromNet(uId)?.let {
                userCacheMap[uId] = it
                UserDao.saveUserInfo(it)
                userRequestCount.remove(uId)
                userInfo = it
            }
        }

        // Picks up an entry that a concurrent call stored in the map while this one was working.
        if (userInfo == null) { // 如果拿不到，再从缓存里拿
            userInfo = getUserInfoFromCache(uId)
        }

        // 拿不到则累加请求次数，拿到则清除
        if (userInfo == null) {
            // Example: three failed calls in a row leave a count of 3, so isMaxRequestCount
            // becomes true. Any later success removes the entry.
            userRequestCount[uId] = (userRequestCount[uId] ?: 0) + 1
        } else {
            userRequestCount.remove(uId)
        }

        return@withContext userInfo
    }

    /**
     * 连续请求3次失败之后返回true，否则false
     */
    fun isMaxRequestCount(uId: Int): Boolean {
        // Greater than 2 means true from the third consecutive failure on.
        return (userRequestCount[uId] ?: 0) > 2
    }

    /**
     * 更新当前登录的用户的用户资料
     */
    fun updateSelfUserInfo() {
        // Fire-and-forget: it returns at once. It writes only to UserInfoSp, not to userCacheMap
        // or UserDao. A failed fetch changes nothing.
        GlobalScope.launch(Dispatchers.Main) {
            if (!LoginSp.isUserLogin()) {
                LogHelper.d("updateSelfUserInfo no login")
                return@launch
            }

            getSelfUserInfoFromNet()?.let {
                LogHelper.d("username: ${it.nickname}, uId: ${it.uId}")
                UserInfoSp.INSTANCE.setUserInfo(it)
            }
        }
    }
}
