/*
 * Homework binder that always inflates the left-side layout variant.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftGroupHomeworkItemViewBinder: ChatGroupHomeworkItemViewBinder() {
    override fun isLeftMessage() = true
}
