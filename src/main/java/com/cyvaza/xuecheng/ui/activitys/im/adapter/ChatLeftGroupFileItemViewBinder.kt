/*
 * Group file binder that always inflates the left-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftGroupFileItemViewBinder: ChatGroupFileItemViewBinder() {
    override fun isLeftMessage() = true
}
