/*
 * Shows a group notice message as a notice row. Only the content line is set, from the message's
 * display text; the icon, title and badge views are not touched by binding.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

class GroupNoticeViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val groupNoticeIconView: ImageView? = getView<ImageView>(R.id.groupNoticeIconView)
    val groupNoticeTitleView: TextView? = getView<TextView>(R.id.groupNoticeTitleView)
    val groupNoticeNewsView: ImageView? = getView<ImageView>(R.id.groupNoticeNewsView)
    val groupNoticeContentView: TextView = getView<TextView>(R.id.groupNoticeContentView)!!

    fun bindData(item: ChatMessage) {
        groupNoticeContentView.text = item.getShowText()
    }
}
