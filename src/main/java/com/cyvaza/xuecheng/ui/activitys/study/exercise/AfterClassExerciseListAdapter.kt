/*
 * Binds HomeworkBo items into exercise rows and opens an item's workUrl in BrowserActivity when it
 * is tapped. The status badge, the deadline or score line and the option label are chosen from the
 * item's state flags. The two file-level colors are shared by all bindings: colorMain marks
 * options that lead to an action, and colorGray marks the waiting-for-grading case.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * Read once from app.resources when the file's top-level values are first initialized, not once
 * per row.
 */
val colorGray = app.resources.getColor(R.color.color8C96AB)
val colorMain = app.resources.getColor(R.color.colorMain)

/**
 * The after-class exercises (homework of the lessons): subject, lesson, state and deadline or score;
 * a tap opens the exercise's page to answer or see it. type is the list it shows (0 homework),
 * isShowRightArrow adds the arrow at the option text.
 */
class AfterClassExerciseListAdapter(
    val type: Int = 0,
    data: List<HomeworkBo>? = null,
    val isShowRightArrow: Boolean = false
) : BaseSimpleAdapter<HomeworkBo>(R.layout.adapter_study_item_exercise, data, null) {

    init {
        // An item without a workUrl, or a position with no item, ignores the tap.
        setOnItemClickListener { _, view, position ->
            getItem(position)?.workUrl?.let { BrowserActivity.start(view.context, it) }
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeworkBo) {
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        val tvDeadlineTime = helper.getView<TextView>(R.id.tvDeadlineTime)
        val tvOption = helper.getView<TextView>(R.id.tvOption)
        // Set on every bind because rows are recycled; the arrow follows the adapter's
        // isShowRightArrow, not the item.
        tvOption.setDrawableWithIntrinsicBounds(right = if (isShowRightArrow) R.drawable.list_ic_arrow_gray else 0)
        // The first matching flag wins, so a corrected item shows its score even if a later flag
        // is also set. With no flag set, the status, deadline and option views keep whatever they
        // last held.
        when {
            item.isCorrected -> {
                tvStatus.gone()
                tvDeadlineTime.text = "得分：${item.reviewScore}，错题${item.wrongCount}题"
                tvOption.text = "点击查看"
                tvOption.setTextColor(colorMain)
            }
            item.isUnCorrect -> {
                tvStatus.gone()
                tvDeadlineTime.text = "截止日期：${item.deliveryTime_2}"
                tvOption.text = "等待批改"
                tvOption.setTextColor(colorGray)
            }
            item.isUndo -> {
                tvStatus.visible()
                tvStatus.text = "未做"
                tvDeadlineTime.text = "截止日期：${item.deliveryTime_2}"
                tvOption.text = "点击做题"
                tvOption.setTextColor(colorMain)
            }
            item.isCutOff -> {
                tvStatus.visible()
                tvStatus.text = "已截止"
                tvDeadlineTime.text = "截止日期：${item.deliveryTime_2}"
                tvOption.text = "点击补做"
                tvOption.setTextColor(colorMain)
            }
        }
        helper.setText(R.id.tvTitle1, item.subject.name)
        helper.setText(R.id.tvTitle2, item.lesson.title)
    }
}
