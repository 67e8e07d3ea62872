/*
 * Course-start binder that always inflates the left-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatLeftGroupCourseStartItemViewBinder: ChatGroupCourseStartItemViewBinder() {
    override fun isLeftMessage() = true
}
