/*
 * Binds group course-start chat messages inside the shared frame of ChatFrameItemViewBinder. The
 * content view is inflated from one of two layouts chosen by isLeftMessage(), wrapped in a
 * GroupCourseStartViewHolder, and each ChatMessage is handed to that holder's bindData.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

abstract class ChatGroupCourseStartItemViewBinder: ChatFrameItemViewBinder<GroupCourseStartViewHolder>() {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupCourseStartViewHolder {
        val view = inflater.inflate(getContentLayoutId(), parent, false)
        return GroupCourseStartViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: GroupCourseStartViewHolder, item: ChatMessage) {
        holder.bindData(item)
    }

    fun getContentLayoutId(): Int {
        // Each Left/Right subclass returns a constant from isLeftMessage(), so each of those
        // binders inflates only one side's layout; the message itself plays no part in the choice.
        return if (isLeftMessage()) {
            getLeftContentLayoutId()
        } else {
            getRightContentLayoutId()
        }
    }

    fun getLeftContentLayoutId(): Int {
        return R.layout.list_item_chat_group_course_start_left
    }

    fun getRightContentLayoutId(): Int {
        return R.layout.list_item_chat_group_course_start_right
    }
}
