/*
 * Backs a profile-settings screen. Area, gender and grade edits each send one field through the
 * account API's modifyProfileData, and the returned UserInfoBo or error is reported on
 * modifyProfileDataComplete or modifyProfileDataCompleteError. An avatar change is a chain:
 * uploadAvatarFile fetches an upload config, uploads the file, then passes the resulting key to
 * the String overload, which reports on the avatar LiveData pair. Gender and avatar successes are
 * also posted on the "modify_user_name" LiveEventBus channel.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.request.TencentApiRequest
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.manager.CosUploadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PersonalDataSettingViewModel : BaseViewModel<PersonalDataSettingMvpView>() {

    val modifyProfileDataComplete = MutableLiveData<UserInfoBo>() // 修改个人资料完成
    val modifyProfileDataCompleteError = MutableLiveData<HttpResultException>() // 修改个人资料完成失败
    val modifyProfileDataAvatarSuccess = MutableLiveData<UserInfoBo>() // 修改头像成功
    val modifyProfileDataAvatarError = MutableLiveData<HttpResultException>() // 修改头像失败

    /**
     * Shared error for every avatar failure before the key is sent, whether the config list was
     * null or empty or the upload threw; the real cause only reaches the log.
     */
    private val mHttpResultException by lazy { HttpResultException(-1, "获取上传头像配置发生异常") }
    private val mAccountApi by lazy { RetrofitClient.getAccountApi() }

    // 通知修改头像失败
    private fun onModifyProfileDataAvatarError(e: HttpResultException) {
        modifyProfileDataAvatarError.value = e
    }

    private fun log(text: String) {
        Log.d("PersonalDataSetting", text)
    }

    // 修改个人资料
    private fun modifyProfileData(param: HttpParam, isSendEvent: Boolean) {
        request({ mAccountApi.modifyProfileData(param) }, success = {
            modifyProfileDataComplete.value = it
            if(isSendEvent) {
                // Only the gender edit passes true, so area and grade changes are reported through
                // LiveData alone, without this broadcast.
                LiveEventBus.get<Any>("modify_user_name").post(it)
            }
        }, error = {
            modifyProfileDataCompleteError.value = it
        })
    }

    /**
     * 修改头像的流程：获取上传头像配置 -> 上传头像文件 -> 把上传头像文件得到的 key 返回服务器接口-> 最后返回头像路径
     */
    private fun modifyProfileData(key: String?) {
        val params = createParams(
            "avatarKey" to key
        )
        request({ RetrofitClient.getAccountApi().modifyProfileData(params) }, success = {
            log("onSuccess() - it = $it")
            modifyProfileDataAvatarSuccess.value = it
            UserInfoSp.INSTANCE.setUserInfo(it)
            LiveEventBus.get<Any>("modify_user_name").post(it)
        }, error = {
            log("onError() - $it")
            onModifyProfileDataAvatarError(it)
        })
    }

    fun uploadAvatarFile(filepath: String) {
        // Runs the config fetch and upload off the main thread; the error reports are switched
        // back to Main because they set LiveData values.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val response = TencentApiRequest.getUploadStoreUrl(type = 1, filepath = filepath)
                val uploadConfigList = response.data.list
                if (uploadConfigList == null) {
                    launch(Dispatchers.Main) { onModifyProfileDataAvatarError(mHttpResultException) }
                    return@launch
                }
                // An empty list throws here so the catch below reports it the same way as a null
                // list.
                val uploadConfig = uploadConfigList.firstOrNull() ?: throw NullPointerException()
                val key = CosUploadManager.doUploadSingleFile(filepath, uploadConfig)
                log("key = $key")
                // Errors from this request come back through that overload's error callback rather
                // than through the catch below.
                modifyProfileData(key)
            } catch (e: Exception) {
                log("获取上传文件的配置异常：${e.message}")
                launch(Dispatchers.Main) { onModifyProfileDataAvatarError(mHttpResultException) }
            }
        }
    }

    fun modifyProfileDataArea() {
        modifyProfileData(
            createParams(
                "areaCode" to mvpView?.area
            ), false
        )
    }

    fun modifyProfileDataGender() {
        modifyProfileData(
            createParams(
                "gender" to mvpView?.gender
            ), true
        )
    }

    fun modifyProfileDataGrade() {
        modifyProfileData(
            createParams(
                "grade" to mvpView?.grade
            ), false
        )
    }
}
