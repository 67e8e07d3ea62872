/*
 * Voice message binder that always inflates the left-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftVoiceItemViewBinder: ChatVoiceItemViewBinder() {
    override fun isLeftMessage() = true
}
