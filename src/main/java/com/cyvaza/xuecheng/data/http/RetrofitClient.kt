/*
 * Hands out one cached proxy per API interface, all built on a single shared Retrofit instance.
 * Every getter goes through create, which compares the current host with the base URL of the last
 * built Retrofit. On a mismatch it builds a new Retrofit and empties the proxy cache, so a proxy
 * made for an old host is never handed out again. create is synchronized on the object, so one
 * thread at a time changes retrofit and services.
 */
package com.cyvaza.xuecheng.data.http

import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.data.http.api.GroupApi
import com.cyvaza.xuecheng.data.http.api.ProcessApi
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.data.http.api.TencentApi
import com.cyvaza.xuecheng.data.sp.InstallSp
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API services on one Retrofit client: OkHttpUtils' signed client, Gson bodies, and
 * InstallSp.hostUrl as the base URL, read on each access so a changed host takes effect.
 */
object RetrofitClient {
    /**
     * Null until the first create; after that, the client for the host last seen.
     */
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    private fun <T> create(service: Class<T>): T {
        val host = InstallSp.hostUrl
        // On the first call retrofit is null, so the comparison is unequal and a client is built.
        if (retrofit?.baseUrl()?.toString() != host) {
            retrofit = Retrofit.Builder()
                .baseUrl(host)
                .client(OkHttpUtils.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            // Proxies of the old client still point at the old host, so they are dropped and made
            // again on demand.
            services.clear()
        }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { retrofit!!.create(service) as Any } as T
    }

    @JvmStatic
    fun getAccountApi(): AccountApi = create(AccountApi::class.java)

    @JvmStatic
    fun getCommonApi(): CommonApi = create(CommonApi::class.java)

    @JvmStatic
    fun getCourseApi(): CourseApi = create(CourseApi::class.java)

    @JvmStatic
    fun getGroupApi(): GroupApi = create(GroupApi::class.java)

    @JvmStatic
    fun getProcessApi(): ProcessApi = create(ProcessApi::class.java)

    @JvmStatic
    fun getStudyApi(): StudyApi = create(StudyApi::class.java)

    @JvmStatic
    fun getTencentApi(): TencentApi = create(TencentApi::class.java)
}
