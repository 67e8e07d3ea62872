/*
 * Data class carrying an upload's outcome, its message id and the TIMMessage.
 */
package com.cyvaza.xuecheng.data.event.im

import com.tencent.imsdk.TIMMessage

data class ChatUploadResultEvent(val isSuccess:Boolean, val msgId: String, val timMessage: TIMMessage) {
}
