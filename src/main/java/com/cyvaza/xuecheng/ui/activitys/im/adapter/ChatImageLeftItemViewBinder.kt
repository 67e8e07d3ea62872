/*
 * Image binder fixed to the left-side layouts by returning true.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatImageLeftItemViewBinder: ChatImageItemViewBinder() {
    override fun isLeftMessage() = true
}
