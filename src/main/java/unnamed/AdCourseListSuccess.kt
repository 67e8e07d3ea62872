/*
 * Success callback for the ad course list request that marks the ad as loaded and publishes the
 * returned list to StudyLiveRoomStateManager.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo

object AdCourseListSuccess : (HttpResult<HttpListBo<AdCourseDataBo>>) -> Unit {
    override fun invoke(it: HttpResult<HttpListBo<AdCourseDataBo>>) {
        Logger.log("onSuccess")
        StudyLiveRoomStateManager.setAdLoaded(true)
        // This runs after setAdLoaded(true), so the loaded flag is already set when the new list
        // is assigned.
        StudyLiveRoomStateManager.adCourseList.value = it.data.list
    }
}
