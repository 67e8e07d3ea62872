/*
 * Binds one lesson row's report buttons. A final report takes the single shared text view; failing
 * that, a middle report takes it; otherwise the classroom and work reports are shown as a pair
 * inside a group. Each shown button goes through setViewStatus, which sets its click action,
 * chooses enabled or disabled drawables, and shows or hides its red dot. Clicking a button whose
 * report has data and status 1 calls onNewStatusReportClick, so that callback must be assigned
 * before such a click.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.content.Context
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.toast
import dorvalix.util.ktx.ext.visible

class CourseLessonConvert {

    /**
     * Receives the report type (1 classroom, 2 work, 3 middle, 4 final, as passed in convert), the
     * report url and the lesson id. Being lateinit, reading it before assignment throws.
     */
    lateinit var onNewStatusReportClick: ((reportType: Int, url: String, lessonId: Long) -> Unit)

    fun convert(helper: BaseViewHolder, item: LessonBo) {
        // 上课报告、作业报告、期中报告、期末报告
        val viewFinalCRT = helper.getView<CheckedTextView>(R.id.finalReportTextView)
        val viewReportGroup = helper.getView<Group>(R.id.reportGroup)
        val iVRedNewsClassReport = helper.getView<ImageView>(R.id.iVRedNewsClassReport)
        // All three dots are hidden first because the holder may be reused from another row; only
        // setViewStatus for the chosen branch can show one again.
        iVRedNewsClassReport.gone()
        val iVRedNewsWorkReport = helper.getView<ImageView>(R.id.iVRedNewsWorkReport)
        iVRedNewsWorkReport.gone()
        val iVRedNewsBottom = helper.getView<ImageView>(R.id.iVRedNewsBottom)
        iVRedNewsBottom.gone()
        // Final outranks middle, which outranks the classroom/work pair, so a lesson with both a
        // final and a middle report shows only the final one.
        if (item.hasFinalReport()) {
            viewFinalCRT.text = "期末报告"
            // The checked state is passed on as hasData, so it decides both the click behaviour
            // and the enabled or disabled look.
            viewFinalCRT.isChecked = item.hasFinalReportOther()
            setViewStatus(
                item, iVRedNewsBottom, viewFinalCRT,
                item.finalReportUrl, item.finalReportStatus, viewFinalCRT.isChecked,
                4
            )

            viewFinalCRT.visible()
            // The group is made invisible rather than gone, so its views keep their place in the
            // layout.
            viewReportGroup.invisible()
        } else if (item.hasMiddleReport()) {
            viewFinalCRT.text = "期中报告"
            viewFinalCRT.isChecked = item.hasMiddleReportOther()
            setViewStatus(
                item, iVRedNewsBottom, viewFinalCRT,
                item.middleReportUrl, item.middleReportStatus, viewFinalCRT.isChecked,
                3
            )

            viewFinalCRT.visible()
            viewReportGroup.invisible()
        } else {
            val viewReportClassroomCRT = helper.getView<CheckedTextView>(R.id.classroomReportTextView)
            viewReportClassroomCRT.isChecked = item.hasClassroomReportOther()
            setViewStatus(
                item, iVRedNewsClassReport, viewReportClassroomCRT,
                item.classRoomReportUrl, item.classRoomReportStatus, viewReportClassroomCRT.isChecked,
                1
            )

            val viewReportWorkCRT = helper.getView<CheckedTextView>(R.id.workReportTextView)
            viewReportWorkCRT.isChecked = item.hasWorkReportOther()
            setViewStatus(
                item, iVRedNewsWorkReport, viewReportWorkCRT,
                item.workReportUrl, item.workReportStatus, viewReportWorkCRT.isChecked,
                2
            )

            viewReportGroup.visible()
            viewFinalCRT.invisible()
        }
    }

    private fun setViewStatus(
        item: LessonBo, iVRedNews: ImageView, view: TextView,
        url: String?, status: Int, hasData: Boolean, reportType: Int
    ) {
        val courseRefund = item.isCourseRefund
        // status 1 marks a report that has not been viewed yet
        val newStatus = (status == 1)
        // With data, a click either hands an unread report to the callback or opens a viewed
        // report directly.
        if (hasData) {
            view.onClick(300) {
                if (newStatus) {
                    // Unread reports are not opened here; the callback decides what happens and
                    // gets the lesson id as well.
                    onNewStatusReportClick.invoke(reportType, url!!, item.productLesson.lessonId)
                } else {
                    // startBrowser does nothing when url is null or empty.
                    startBrowser(it.context, url) // 浏览报告
                }
            }
        } else {
            // Without data, a refunded lesson shows the refund message instead of the "report not
            // created" message.
            view.onClick(300) {
                if (courseRefund) {
                    it.context.toast(R.string.apply_refund_cant_see_lesson_tips_txt)
                } else {
                    it.context.toast(R.string.report_un_create_toast_txt)
                }
            }
        }

        // The leading report icon and the trailing arrow both switch between the normal and the
        // disabled drawable according to hasData.
        view.setDrawableWithIntrinsicBounds(
            when (hasData) {
                true -> R.drawable.course_ic_report
                else -> R.drawable.course_ic_report_dis
            }, 0, when (hasData) {
                true -> R.drawable.arrow_green_t
                else -> R.drawable.arrow_grey_dis

            }, 0
        )
        // 如果点击的Lesson为退课流程 则不需要显示小红点
        when (courseRefund) {
            true -> iVRedNews.gone()
            else -> when (newStatus) {
                // Outside a refund, the dot depends only on status, so a status-1 report shows a
                // dot even when hasData is false.
                true -> iVRedNews.visible()
                else -> iVRedNews.gone()
            }
        }
    }

    internal fun startBrowser(context: Context?, webUrl: String?) {
        // A null or empty url returns without starting anything.
        if (webUrl.isNullOrEmpty()) return
        BrowserActivity.start(context, webUrl)
    }
}
