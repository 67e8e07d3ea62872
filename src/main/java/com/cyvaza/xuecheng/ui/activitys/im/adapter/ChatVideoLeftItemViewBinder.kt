package com.cyvaza.xuecheng.ui.activitys.im.adapter

/**
 * isLeftMessage is constant true, so this always inflates the left video layout.
 */
class ChatVideoLeftItemViewBinder: ChatVideoItemViewBinder() {
    override fun isLeftMessage() = true
}
