/*
 * Shows the report entries for one lesson, using a layout inflated into this FrameLayout.
 * setLession chooses which buttons to show: a final report wins over a midterm report, and only
 * when neither exists are the classroom and work buttons shown. For each shown button,
 * setViewStatus sets its icons, its red dot and a debounced click handler. Clicking a status-1
 * report goes to onNewStatusReportClick, other reports open in BrowserActivity, and buttons
 * without data show a toast.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds

import kotlinx.android.synthetic.main.study_course_lession_view.view.*

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.toast
import dorvalix.util.ktx.ext.visible

class CourseLessionReportView constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    /**
     * Receives the report type (1 to 4, as passed by setLession), the URL and the lesson id; being
     * lateinit, it must be assigned before a status-1 report is clicked or the click throws.
     */
    lateinit var onNewStatusReportClick : ((type : Int, url: String, lessonId: Long) -> Unit)

    init {
        inflate(context, R.layout.study_course_lession_view, this)
    }

    fun setLession(item: LessonBo) {
        // All dots are hidden first so none remain from an earlier call; setViewStatus re-shows
        // only those whose status is 1.
        iVRedNewsClassReport.gone()
        iVRedNewsWorkReport.gone()
        iVRedNewsBottom.gone()
        if (item.hasFinalReport()) {
            btnBottom.text = "期末报告"
            // Always true here, because this branch runs only when hasFinalReport() is true.
            btnBottom.isChecked = item.hasFinalReport()
            setViewStatus(
                item,
                iVRedNewsBottom,
                btnBottom,
                item.finalReportUrl,
                item.finalReportStatus,
                btnBottom.isChecked,
                4
            )
            btnBottom.visible()
            classReportGroup.invisible()
        } else if (item.hasMiddleReport()) {
            btnBottom.text = "期中报告"
            btnBottom.isChecked = item.hasMiddleReport()
            setViewStatus(
                item,
                iVRedNewsBottom,
                btnBottom,
                item.middleReportUrl,
                item.middleReportStatus,
                btnBottom.isChecked,
                3
            )
            btnBottom.visible()
            classReportGroup.invisible()
        } else {
            // Each button's checked state comes from its own check and becomes its hasData, so
            // either button can be disabled on its own.
            btnClassReport.isChecked = item.hasClassroomReport()
            setViewStatus(
                item,
                iVRedNewsClassReport,
                btnClassReport,
                item.classRoomReportUrl,
                item.classRoomReportStatus,
                btnClassReport.isChecked,
                1
            )
            btnWorkReport.isChecked = item.hasWorkReport()
            setViewStatus(
                item,
                iVRedNewsWorkReport,
                btnWorkReport,
                item.workReportUrl,
                item.workReportStatus,
                btnWorkReport.isChecked,
                2
            )
            classReportGroup.visible()
            btnBottom.invisible()
        }
    }

    private fun setViewStatus(
        item: LessonBo,
        iVRedNews: ImageView,
        view: TextView,
        url: String?,
        status: Int,
        hasData: Boolean,
        reportType: Int
    ) {
        // Only status 1 counts as new; it decides both the red dot and whether a click goes to the
        // callback or to the browser.
        val newStatus = status == 1
        if (hasData) {
            view.setOnClickListener {
                // Ignore clicks that follow the previous one within 300 ms
                val lastClickTime = view.getTag(R.id.view_quick_click_tag) ?: 0L
                // A missing tag defaults to 0L, so the first click passes; after one accepted at
                // 1000 ms, a click at 1200 ms is dropped (200 < 300) and one at 1400 ms passes. A
                // tag that is not a Long blocks every click.
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    // Only accepted clicks update the time, so the 300 ms window counts from the
                    // last accepted click, not from dropped ones.
                    view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    if (newStatus) {
                        onNewStatusReportClick(reportType, url!!, item.productLesson.lessonId)
                    } else {
                        startBrowser(view.context, url)
                    }
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                }
            }
        } else {
            view.setOnClickListener {
                // Ignore clicks that follow the previous one within 300 ms
                val lastClickTime = view.getTag(R.id.view_quick_click_tag) ?: 0L
                if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                    view.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    view.context.toast(R.string.report_un_create_toast_txt)
                } else {
                    Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                }
            }
        }
        // hasData picks the normal or the disabled pair of left and right drawables.
        view.setDrawableWithIntrinsicBounds(
            if (hasData) R.drawable.course_ic_report else R.drawable.course_ic_report_dis,
            right = if (hasData) R.drawable.arrow_green_t else R.drawable.arrow_grey_dis
        )
        if (newStatus) {
            iVRedNews.visible()
        } else {
            iVRedNews.gone()
        }
    }

    private fun startBrowser(context: Context, url: String?) {
        // A null or empty URL makes the click do nothing, with no toast.
        if (url.isNullOrEmpty()) {
            return
        }
        BrowserActivity.start(context, url)
    }
}
