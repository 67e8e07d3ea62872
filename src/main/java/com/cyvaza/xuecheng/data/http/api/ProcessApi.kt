package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam
import retrofit2.http.Body
import retrofit2.http.POST

/** The learning process: what the user watched (ProcessApiRequest). */
interface ProcessApi {

    /**
     * 视频观看上报 {url, report}
     */
    @POST("process/video/watch")
    suspend fun postVideoWatch(@Body param: HttpParam): HttpResult<String>
}
