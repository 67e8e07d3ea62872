/*
 * Text message binder that always inflates the right-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightTextItemViewBinder: ChatTextItemViewBinder() {
    override fun isLeftMessage() = false
}
