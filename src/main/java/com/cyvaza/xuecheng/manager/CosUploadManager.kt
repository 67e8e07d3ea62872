/*
 * Uploads one local file to object storage through the COS SDK, using the endpoint, app id,
 * bucket, remote path and signature carried by an UploadConfigBo. doUploadSingleFile builds a new
 * client and PutObjectRequest on each call and takes its outcome from the result that putObject
 * returns. On success it returns entity.key and records it in an in-memory map keyed by the MD5 of
 * the local path. The remaining helpers take a file extension from a path.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.common.utils.MD5Utils
import com.cyvaza.xuecheng.data.bo.UploadConfigBo
import com.tencent.cos.COSClient
import com.tencent.cos.COSConfig
import com.tencent.cos.model.PutObjectRequest
import timber.log.Timber

/**
 * Description : 腾讯云上传
 */
object CosUploadManager {
    /**
     * 30,000 ms, used for both the connection and the socket timeout.
     */
    private const val TIME_OUT = 30 * 1000

    const val FILE_TYPE_IMAGE = 1
    const val FILE_TYPE_VIDEO = 2

    /**
     * Maps the MD5 of a local path to the key returned for its upload; nothing in this object
     * removes entries.
     */
    private val mUploadCacheMap = HashMap<String, String>()

    fun doUploadSingleFile(filepath: String, entity: UploadConfigBo): String? {
        val savePath = filepath

        val config = COSConfig()
        config.setEndPoint(entity.point) //设置园区
        config.setConnectionTimeout(TIME_OUT)
        config.setSocketTimeout(TIME_OUT)
        config.setMaxConnectionsCount(2) // 最大连接数 2
        config.setMaxRetryCount(2)       // 重试次数 2
        // The MD5 of the local path is passed as COSClient's fourth argument, and the same digest
        // is the key in mUploadCacheMap.
        val filecode = MD5Utils.getMd5(filepath)
        val client = COSClient(App.appContext, entity.appId, config, filecode)

        val uploadRequest: PutObjectRequest
        uploadRequest = PutObjectRequest()
        uploadRequest.setBucket(entity.bucketName) // 腾讯云目录名称
        uploadRequest.setCosPath(entity.url)       // 设置文件名
        uploadRequest.setSrcPath(savePath)         // 设置文件路径
        uploadRequest.setSign(entity.sign)         // 设置签名
        uploadRequest.setInsertOnly("0")

        val result = client.putObject(uploadRequest)
        val access_url = result.access_url
        val code = result.code
        val msg = result.msg

        Timber.d("doUpload result code=%d; msg=%s; access_url: %s", code, msg, access_url)

        // Only code 0 counts as success. The value returned is entity.key rather than the
        // access_url reported by the SDK, and any other code yields null.
        if (code == 0) {
            val fileNetUrl = entity.key
            putUploadCacheUrl(savePath, fileNetUrl)
            return fileNetUrl
        }

        return null
    }

    /**
     * 缓存上传后的文件地址
     *
     * @param savePath
     * @param url
     */
    private fun putUploadCacheUrl(savePath: String, url: String) {
        val key = getCacheKey(savePath)
        mUploadCacheMap[key] = url
    }


    private fun getUploadCacheUrl(savePath: String): String? {
        val key = getCacheKey(savePath)
        return if (mUploadCacheMap.containsKey(key)) {
            mUploadCacheMap[key]
        } else null

    }

    private fun getCacheKey(savePath: String): String {
        val filecode = MD5Utils.getMd5(savePath)
        return filecode
    }

    fun getFileExt(filepath: String): String {
        // Example: "/a/b/photo.jpg" gives "jpg"; with no dot, lastIndexOf returns -1 and the whole
        // path comes back.
        return filepath.substring(filepath.lastIndexOf(".") + 1, filepath.length)
    }

    /**
     * 返回文件扩展名列表
     *
     * @param filepath
     * @return
     */
    fun getFileExtList(filepath: String): List<String> {
        // Always a one-element list holding getFileExt's result.
        val extList = ArrayList<String>()
        extList.add(getFileExt(filepath))
        return extList
    }
}
