/*
 * loadFileList asks the group API for the files of one IM group and publishes them in fileList,
 * turning a null list into an empty one.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.im.GroupFileBo
import com.cyvaza.xuecheng.data.http.RetrofitClient

/**
 * The files of a class group (study/imGroup/file); a failed load leaves the list as it was.
 */
class GroupFileListViewModel : BaseViewModel<GroupFileListMvpView>() {
    val fileList = MutableLiveData<List<GroupFileBo>>()

    fun loadFileList(imGroup: String?) {
        request({
            RetrofitClient.getGroupApi().getGroupFileList(createParams("imGroup" to imGroup))
        }, {
            fileList.value = it.list ?: emptyList()
        })
    }
}
