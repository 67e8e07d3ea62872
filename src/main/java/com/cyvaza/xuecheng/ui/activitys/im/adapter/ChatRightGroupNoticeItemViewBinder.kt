/*
 * Group notice binder that always inflates the right-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightGroupNoticeItemViewBinder: ChatGroupNoticeItemViewBinder() {
    override fun isLeftMessage() = false
}
