/*
 * Group notice binder that always inflates the left-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftGroupNoticeItemViewBinder: ChatGroupNoticeItemViewBinder() {
    override fun isLeftMessage() = true
}
