package com.cyvaza.xuecheng.ui.activitys.study.room

import com.tencent.imsdk.TIMCallBack
import unnamed.ImBaseCallback
import com.cyvaza.xuecheng.utils.Logger

/**
 * Only logs the outcome of marking all messages as read.
 */
class ReadAllMessagesCallback: ImBaseCallback(), TIMCallBack {
    override fun onFailed(code: Int, desc: String?) {
        Logger.i("设置所有消息已读失败：$code $desc")
    }

    override fun onSuccess() {
        Logger.i("设置所有消息已读成功")
    }
}
