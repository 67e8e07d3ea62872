/*
 * Text message binder that always inflates the left-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftTextItemViewBinder: ChatTextItemViewBinder() {
    override fun isLeftMessage() = true
}
