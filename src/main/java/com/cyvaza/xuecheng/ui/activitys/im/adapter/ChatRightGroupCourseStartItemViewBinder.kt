/*
 * Course-start binder that always inflates the right-side layout.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

class ChatRightGroupCourseStartItemViewBinder: ChatGroupCourseStartItemViewBinder() {
    override fun isLeftMessage() = false
}
