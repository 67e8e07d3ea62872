/*
 * Declares Retrofit POST endpoints that fetch upload storage settings, an IM signature and a
 * speech evaluation key config from the server behind the base URL. Two of the three send no
 * request body.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.UploadConfigBo
import com.cyvaza.xuecheng.data.bo.im.ImUserSign
import com.cyvaza.xuecheng.data.bo.study.TencentSeoConfigBo
import com.cyvaza.xuecheng.data.http.HttpParam
import retrofit2.http.Body
import retrofit2.http.POST

interface TencentApi {
    /**
     * The only call here that sends an HttpParam body. It returns a list of UploadConfigBo.
     */
    @POST("misc/store/url")
    suspend fun getUploadStorUrl(@Body param: HttpParam): HttpResult<HttpListBo<UploadConfigBo>>

    @POST("tencent/im/genSign")
    suspend fun getImSign(): HttpResult<ImUserSign>

    /**
     * 腾讯语音评测临时密钥
     */
    @POST("tencent/seo/config")
    suspend fun getTencentSeoConfig(): HttpResult<TencentSeoConfigBo>
}
