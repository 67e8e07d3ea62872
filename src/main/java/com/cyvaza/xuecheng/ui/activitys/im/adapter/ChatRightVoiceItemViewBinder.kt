/*
 * Voice message binder that always inflates the right-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightVoiceItemViewBinder: ChatVoiceItemViewBinder() {
    override fun isLeftMessage() = false
}
