/*
 * Receives the result of marking all IM messages as read and only logs success, or the error code
 * and description.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import com.tencent.imsdk.TIMCallBack
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMCallBack
import com.cyvaza.xuecheng.utils.Logger

class ReadAllMessagesCallback: BaseTIMCallBack(), TIMCallBack {
    override fun _onError(code: Int, desc: String) {
        Logger.i("设置所有消息已读失败：$code $desc")
    }

    override fun onSuccess() {
        Logger.i("设置所有消息已读成功")
    }
}
