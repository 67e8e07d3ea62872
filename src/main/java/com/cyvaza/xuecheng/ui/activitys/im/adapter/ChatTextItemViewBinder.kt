/*
 * Presents text chat messages inside the ChatFrameItemViewBinder frame. isLeftMessage() picks the
 * left or right text layout, the inflated view becomes a TextContentViewHolder, and each
 * ChatMessage is passed to that holder's bindData when the row is bound.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

abstract class ChatTextItemViewBinder: ChatFrameItemViewBinder<TextContentViewHolder>() {

    override fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): TextContentViewHolder {
        val view = inflater.inflate(getContentLayoutId(), parent, false)
        return TextContentViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: TextContentViewHolder, item: ChatMessage) {
        holder.bindData(item)
    }

    fun getContentLayoutId(): Int {
        // Only the subclass decides the side here, so a Left and a Right binder must be registered
        // separately to show both kinds.
        return if (isLeftMessage()) {
            getLeftContentLayoutId()
        } else {
            getRightContentLayoutId()
        }
    }

    fun getLeftContentLayoutId(): Int {
        return R.layout.list_item_chat_text_left
    }

    fun getRightContentLayoutId(): Int {
        return R.layout.list_item_chat_text_right
    }
}
