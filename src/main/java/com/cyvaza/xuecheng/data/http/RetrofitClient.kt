package com.cyvaza.xuecheng.data.http

import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.data.http.api.GroupApi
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
    private var retrofit: Retrofit? = null
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    private fun <T> create(service: Class<T>): T {
        val host = InstallSp.hostUrl
        if (retrofit?.baseUrl()?.toString() != host) {
            retrofit = Retrofit.Builder()
                .baseUrl(host)
                .client(OkHttpUtils.getInstance())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            services.clear()
        }
        @Suppress("UNCHECKED_CAST")
        return services.getOrPut(service) { retrofit!!.create(service) as Any } as T
    }

    @JvmStatic
    val accountApi: AccountApi
        get() = create(AccountApi::class.java)

    @JvmStatic
    val commonApi: CommonApi
        get() = create(CommonApi::class.java)

    @JvmStatic
    val courseApi: CourseApi
        get() = create(CourseApi::class.java)

    @JvmStatic
    val groupApi: GroupApi
        get() = create(GroupApi::class.java)

    @JvmStatic
    val studyApi: StudyApi
        get() = create(StudyApi::class.java)

    @JvmStatic
    val tencentApi: TencentApi
        get() = create(TencentApi::class.java)
}
