/*
 * Shows a plain text chat message by putting its display text into one TextView, looked up once at
 * construction.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

class TextContentViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val chatText: TextView = getView<TextView>(R.id.chatText)!!

    fun bindData(item: ChatMessage) {
        chatText.text = item.getShowText()
    }
}
