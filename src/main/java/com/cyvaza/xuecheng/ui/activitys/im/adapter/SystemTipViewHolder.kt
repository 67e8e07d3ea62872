/*
 * Shows a system tip as one line of display text. It extends RecyclerView.ViewHolder directly and
 * looks up its view with findViewById.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

class SystemTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val chatSystemText: TextView = itemView.findViewById<TextView>(R.id.chatSystemText)!!

    fun bindData(item: ChatMessage) {
        chatSystemText.text = item.getShowText()
    }
}
