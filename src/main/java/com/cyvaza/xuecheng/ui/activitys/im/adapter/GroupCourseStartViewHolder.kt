/*
 * Renders a group notice that a lesson has started, with fixed prompt text and the message text as
 * title, and makes the whole row open that lesson's live study room on tap.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.utils.onClick

import timber.log.Timber

class GroupCourseStartViewHolder(itemView: View) : ChatContentViewHolder(itemView) {
    val groupNoticeIconView: ImageView? = getView<ImageView>(R.id.groupNoticeIconView)
    val groupNoticeTitleView: TextView? = getView<TextView>(R.id.groupNoticeTitleView)
    val groupNoticeNewsView: ImageView? = getView<ImageView>(R.id.groupNoticeNewsView)
    val groupNoticeContentView: TextView = getView<TextView>(R.id.groupNoticeContentView)!!

    fun bindData(item: ChatMessage) {
        groupNoticeContentView.text = "开课啦，点击进入课堂"
        groupNoticeTitleView?.text = item.getShowText()

        itemView.onClick {
            // A missing body or id falls back to 0, which the check below rejects, so the tap does
            // nothing; an id of 57 opens room 57.
            val lessonId: Long = item.messageBody?.id ?: 0
            Timber.d("lessonId: ${lessonId}")
            if (lessonId > 0) {
                StudyLiveRoomActivity.start(it.context, lessonId)
            }
        }

    }
}
