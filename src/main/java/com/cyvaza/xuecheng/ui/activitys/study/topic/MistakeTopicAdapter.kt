/*
 * Binds each MistakeTopicItem to one row. It writes the day text, then builds one TextView per
 * question in code and adds it to the row's questionsLayout.
 */
package com.cyvaza.xuecheng.ui.activitys.study.topic

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter

/**
 * The wrong questions of one subject, grouped by the day they were got wrong: the day, then each
 * question's name and content.
 */
class MistakeTopicAdapter : BaseSimpleAdapter<MistakeTopicItem>(R.layout.item_mistake_topic, null, null) {

    override fun convert(helper: BaseViewHolder, item: MistakeTopicItem) {
        helper.setText(R.id.tvTime, item.time)
        val layout = helper.getView<LinearLayout>(R.id.questionsLayout)
        // Rows are recycled, so the previous item's question views must be removed before this
        // item's are added.
        layout.removeAllViews()
        item.questions.forEachIndexed { index, question ->
            val tv = TextView(layout.context)
            tv.textSize = 14f
            tv.setPadding(0, 8, 0, 8)
            // Questions are numbered from 1, and a null question or field becomes empty text. trim
            // drops the leftover spaces, so a question with only a name gives "2. Name" and a null
            // question gives "1.".
            tv.text = "${index + 1}. ${question?.name ?: ""} ${question?.content ?: ""}".trim()
            layout.addView(tv)
        }
    }
}
