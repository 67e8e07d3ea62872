/*
 * IM send callback that forwards the allowTime from the captured room-up result to
 * StudyLiveRoomMessageManager.sendStartupMessage whether the TIMMessage send succeeds or fails;
 * the error code and description are dropped.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

class AllowTimeCallback(private val result: HttpResult<RoomUpResultBo>) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(message: TIMMessage) {
        updateAllowTime()
    }

    override fun onError(code: Int, desc: String) {
        updateAllowTime()
    }

    fun updateAllowTime() {
        StudyLiveRoomMessageManager.sendStartupMessage(result.data.allowTime)
    }
}
