/*
 * Image binder fixed to the right-side layouts by returning false.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatImageRightItemViewBinder: ChatImageItemViewBinder() {
    override fun isLeftMessage() = false
}
