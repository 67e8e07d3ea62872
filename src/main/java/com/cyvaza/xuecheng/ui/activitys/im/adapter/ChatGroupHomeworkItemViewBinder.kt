/*
 * Renders group homework messages within the ChatFrameItemViewBinder frame. The content layout
 * comes from isLeftMessage(), which the Left/Right subclasses fix. The inflated view becomes a
 * GroupHomeworkViewHolder, and each bound ChatMessage goes straight to its bindData.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

abstract class ChatGroupHomeworkItemViewBinder: ChatFrameItemViewBinder<GroupHomeworkViewHolder>() {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): GroupHomeworkViewHolder {
        val view = inflater.inflate(getContentLayoutId(), parent, false)
        return GroupHomeworkViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: GroupHomeworkViewHolder, item: ChatMessage) {
        holder.bindData(item)
    }

    fun getContentLayoutId(): Int {
        // The message is never consulted here; only the binder subclass decides which side's
        // layout is inflated.
        return if (isLeftMessage()) {
            getLeftContentLayoutId()
        } else {
            getRightContentLayoutId()
        }
    }

    fun getLeftContentLayoutId(): Int {
        return R.layout.list_item_chat_group_homework_left
    }

    fun getRightContentLayoutId(): Int {
        return R.layout.list_item_chat_group_homework_right
    }
}
