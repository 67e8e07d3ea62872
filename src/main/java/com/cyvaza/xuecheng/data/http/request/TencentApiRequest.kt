/*
 * Requests upload destinations from TencentApi for one upload type, either from a list of file
 * extensions or from a file path whose extensions CosUploadManager extracts.
 */
package com.cyvaza.xuecheng.data.http.request

import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.UploadConfigBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.TencentApi
import com.cyvaza.xuecheng.manager.CosUploadManager

object TencentApiRequest {

    /**
     * A getter, so each call reads the current API instance from RetrofitClient.
     */
    private val tencentApi : TencentApi
            get() = RetrofitClient.getTencentApi()

    /**
     * 获取上传路径
     */
    suspend fun getUploadStoreUrl(type: Int, filepath: String): HttpResult<HttpListBo<UploadConfigBo>> = getUploadStoreUrl(type, CosUploadManager.getFileExtList(filepath))

    /**
     * The filepath overload delegates here, so both overloads send the same "type" and "extList"
     * parameters.
     */
    suspend fun getUploadStoreUrl(type: Int, extList: List<String>) = tencentApi.getUploadStorUrl(HttpParam("type" to type, "extList" to extList))

}
