/*
 * Shows a group file message as a notice row whose content line is the message's display text.
 * Binding leaves the icon, title and badge views untouched.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage

class GroupFileViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val groupNoticeIconView: ImageView? = getView<ImageView>(R.id.groupNoticeIconView)
    val groupNoticeTitleView: TextView? = getView<TextView>(R.id.groupNoticeTitleView)
    val groupNoticeNewsView: ImageView? = getView<ImageView>(R.id.groupNoticeNewsView)
    /**
     * The `!!` makes construction throw if the inflated layout lacks this id.
     */
    val groupNoticeContentView: TextView = getView<TextView>(R.id.groupNoticeContentView)!!

    fun bindData(item: ChatMessage) {
        groupNoticeContentView.text = item.getShowText()
    }
}
