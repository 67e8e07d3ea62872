/*
 * Builds each chat list row in two layers. onCreateViewHolder inflates a left or right frame
 * layout, chosen by isLeftMessage, and asks the subclass for a content holder placed inside the
 * frame's rootView. onBindViewHolder binds the frame first, then casts the stored content holder
 * back to the subclass type and binds it.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drakeet.multitype.ItemViewBinder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

abstract class ChatFrameItemViewBinder<SubViewHolder : ChatContentViewHolder> :
        ItemViewBinder<ChatMessage, ChatFrameViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ChatFrameViewHolder {

        val view = inflater.inflate(getFrameLayoutId(), parent, false)
        val frameLayout = view.findViewById<FrameLayout>(R.id.rootView)
        val contentViewHolder = onCreateContentViewHolder(inflater, frameLayout)

        // A null content holder throws here, so subclasses must return one despite the nullable
        // return type.
        return ChatFrameViewHolder(view, contentViewHolder!!)
    }

    abstract fun isLeftMessage(): Boolean

    abstract fun onCreateContentViewHolder(inflater: LayoutInflater, parent: ViewGroup): SubViewHolder?

    abstract fun onBindContentViewHolder(holder: SubViewHolder, item: ChatMessage)

    fun getFrameLayoutId() =
        if (isLeftMessage()) {
            getLeftFrameLayoutId()
        } else {
            getRightFrameLayoutId()
        }

    open fun getLeftFrameLayoutId() = R.layout.list_item_chat_left_frame

    open fun getRightFrameLayoutId() = R.layout.list_item_chat_right_frame

    override fun onBindViewHolder(holder: ChatFrameViewHolder, item: ChatMessage) {
        holder.bindData(item)

        // The cast holds because onCreateViewHolder stored this binder's own SubViewHolder in the
        // frame holder.
        @Suppress("UNCHECKED_CAST")
        onBindContentViewHolder(holder.contentHolder as SubViewHolder, item)
    }
}
