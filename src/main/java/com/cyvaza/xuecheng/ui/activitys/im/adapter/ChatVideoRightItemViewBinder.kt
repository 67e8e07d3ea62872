package com.cyvaza.xuecheng.ui.activitys.im.adapter

/**
 * isLeftMessage is constant false, so this always inflates the right video layout.
 */
class ChatVideoRightItemViewBinder: ChatVideoItemViewBinder() {
    override fun isLeftMessage() = false
}
