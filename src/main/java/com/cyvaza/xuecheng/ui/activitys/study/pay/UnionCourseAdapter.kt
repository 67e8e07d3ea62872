/*
 * Binds each course of a union course into one row: title, lesson time, price, a status label and
 * an optional lesson line. The constructor arguments fix what every row may show; statusLabel
 * picks the label, and lessonShowType picks how lessons appear.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.cyvaza.xuecheng.utils.onClick
import unnamed.SkuLessonDialog

/**
 * The courses bundled in a union course, one row each: title, lesson time, price (not for an
 * exchange course) and a label when the course was changed for another or refunded. When lessons
 * are shown, type 1 gives "N个课时" opening the lesson sheet; other types list the lessons inline.
 */
class UnionCourseAdapter(
    private val context: Context,
    list: MutableList<CourseInfoBo>,
    private val changeProductIds: List<Long>?,
    private val refundStatusList: List<RefundStatusBo>?,
    private val lessonShowType: Int,
    private val isShowLesson: Boolean,
    private val isExchangeCourse: Boolean
) : BaseSimpleAdapter<CourseInfoBo>(R.layout.adapter_item_union_course_layout, list, null) {

    override fun convert(helper: BaseViewHolder, item: CourseInfoBo) {
        helper.setText(R.id.courseTitleTv, item.title)
        helper.setText(R.id.courseDateTv, item.lessonTimeDesc)
        helper.setText(R.id.courseValueTv, item.currentPriceTextSymbol)
        // setGone shows the view when its flag is true, so the price hides only for an exchange
        // course.
        helper.setGone(R.id.courseValueTv, !isExchangeCourse)

        val label = statusLabel(item)
        helper.setText(R.id.statusTv, label)
        // A null or empty label hides the status view.
        helper.setGone(R.id.statusTv, !label.isNullOrEmpty())

        val lessons = item.skuLessons.orEmpty()
        val lessonTv: TextView = helper.getView(R.id.contentTv)
        // Rows are recycled, so the listener is cleared here; otherwise a row without lessons
        // would still open the previous course's lessons.
        if (!isShowLesson || lessons.isEmpty()) {
            helper.setGone(R.id.contentTv, false)
            lessonTv.setOnClickListener(null)
            return
        }
        helper.setGone(R.id.contentTv, true)
        if (lessonShowType == 1) {
            // For example, three lessons show 3个课时, and the sheet gets this course's lessons.
            lessonTv.text = "${lessons.size}个课时"
            lessonTv.onClick { SkuLessonDialog(context, lessons).show() }
        } else {
            // One line per lesson: sequence text, then title.
            lessonTv.text = lessons.joinToString("\n") { "${it.seqText} ${it.titleText}" }
            lessonTv.setOnClickListener(null)
        }
    }

    /** "已换课" for a course changed for another; else the order's refund state while applying or refunded. */
    private fun statusLabel(item: CourseInfoBo): String? {
        if (changeProductIds?.contains(item.productId) == true) {
            return "已换课"
        }
        // The refund lookup ignores the item, so every row that is not a changed course gets the
        // same label from the first entry with status 1 or 2.
        val refund = refundStatusList?.firstOrNull { it.status == 1 || it.status == 2 } ?: return null
        // The server's text wins; without it, status 2 reads 已退款 and status 1 reads 退款中.
        return refund.statusText ?: if (refund.status == 2) "已退款" else "退款中"
    }
}
