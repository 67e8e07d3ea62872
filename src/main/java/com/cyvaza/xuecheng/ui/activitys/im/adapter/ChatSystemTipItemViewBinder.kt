/*
 * Renders system tip messages as plain rows. Unlike the bubble binders, it extends multitype's
 * ItemViewBinder directly, so there is no frame and no left/right choice: a single layout is
 * wrapped in SystemTipViewHolder and filled by bindData.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.drakeet.multitype.ItemViewBinder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

class ChatSystemTipItemViewBinder: ItemViewBinder<ChatMessage, SystemTipViewHolder>() {

    override fun onBindViewHolder(holder: SystemTipViewHolder, item: ChatMessage) {
        holder.bindData(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SystemTipViewHolder {
        val view = inflater.inflate(getContentLayoutId(), parent, false)
        return SystemTipViewHolder(view)
    }

    fun getContentLayoutId(): Int {
        return R.layout.list_item_chat_system_tip
    }
}
