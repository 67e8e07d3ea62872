/*
 * Shows a group homework message as a notice row holding the message's display text. Tapping the
 * row opens the message's link in the in-app browser.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.onClick

import android.text.TextUtils

import timber.log.Timber

class GroupHomeworkViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val groupNoticeIconView: ImageView? = getView<ImageView>(R.id.groupNoticeIconView)
    val groupNoticeTitleView: TextView? = getView<TextView>(R.id.groupNoticeTitleView)
    val groupNoticeNewsView: ImageView? = getView<ImageView>(R.id.groupNoticeNewsView)
    val groupNoticeContentView: TextView = getView<TextView>(R.id.groupNoticeContentView)!!

    fun bindData(item: ChatMessage) {
        groupNoticeContentView.text = item.getShowText()
        itemView.onClick {
            // The link is read when the row is tapped, not when it is bound. A null or empty urlTo
            // leaves the tap with no effect, and only a non-empty value reaches the browser.
            val urlTo = item.messageBody?.urlTo
            if (urlTo != null) {
                Timber.d("urlTo: ${urlTo}")
                if (!TextUtils.isEmpty(urlTo)) {
                    BrowserActivity.start(it.context, urlTo)
                }
            }
        }
    }
}
