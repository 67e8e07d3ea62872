/*
 * Submits a report, first uploading any attached local images, all inside the base request block
 * with a progress indicator. Each image's extension is sent to request one upload slot per image,
 * and each file goes to the slot at its index. The report then carries the collected paths, or
 * null when there are no images, and success emits a Unit event.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.dsl.HttpResultException
import unnamed.StorageUtils
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.data.http.request.TencentApiRequest
import com.cyvaza.xuecheng.manager.CosUploadManager

class ReportViewModel : BaseViewModel<BaseMvpView>() {

    val reportSuccess = MutableLiveData<Unit>()

    fun report(type: Int, id: String, content: String, images: List<String>? = null) {
        request({
            val imageUrls = if (images.isNullOrEmpty()) {
                null
            } else {
                val list = images.map {
                    StorageUtils.getExtensionWithoutDot(it)
                }
                // 获取上传图片信息
                val resultList = TencentApiRequest.getUploadStoreUrl(13, list).data.list
                // Slots are matched to images by position, so a count mismatch (3 images, 2 slots)
                // fails the report before any upload starts.
                if (resultList.isNullOrEmpty() || resultList.size != images.size) {
                    throw HttpResultException(-1, "获取图片上传信息失败")
                }
                val imagePaths = mutableListOf<String>()
                for (index in images.indices) {
                    // A null upload result aborts the whole report, and files already uploaded
                    // stay uploaded.
                    val imagePath = CosUploadManager.doUploadSingleFile(images[index], resultList[index])
                        ?: throw IllegalStateException("上传图片失败：" + index)
                    imagePaths.add(imagePath)
                }
                imagePaths
            }
            // 提交举报
            CommonApiRequest.report(type, id, content, imageUrls)
        }, {
            reportSuccess.value = Unit
        }, isProgress = true)
    }
}
