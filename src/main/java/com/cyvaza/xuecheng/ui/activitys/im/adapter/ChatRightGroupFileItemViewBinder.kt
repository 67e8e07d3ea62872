/*
 * Group file binder that always inflates the right-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightGroupFileItemViewBinder: ChatGroupFileItemViewBinder() {
    override fun isLeftMessage() = false
}
