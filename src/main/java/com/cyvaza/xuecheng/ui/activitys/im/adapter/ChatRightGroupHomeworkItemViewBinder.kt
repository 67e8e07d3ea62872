/*
 * Homework binder that always inflates the right-side layout variant.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightGroupHomeworkItemViewBinder: ChatGroupHomeworkItemViewBinder() {
    override fun isLeftMessage() = false
}
