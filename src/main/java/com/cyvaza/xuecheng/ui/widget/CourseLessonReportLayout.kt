/*
 * setData rebuilds the row from scratch on every call. It creates one CourseLessonReportItemView
 * per report, gives each an equal share of the width, and has each forward its new-report click to
 * this layout's callback. The layout hides itself when no child was added.
 * CourseLessonReportLayoutV2 adds no behaviour of its own.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cyvaza.xuecheng.data.bo.study.CourseLessonReportBo
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * The report entries of a lesson (classroom, homework, midterm, final), one CourseLessonReportItemView
 * each; a new report's click goes to onNewStatusReportClick (type, url, lessonId).
 */
open class CourseLessonReportLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    var onNewStatusReportClick: ((Int, String, Long) -> Unit)? = null

    init {
        orientation = HORIZONTAL
    }

    fun setData(item: LessonBo, reports: List<CourseLessonReportBo>?) {
        removeAllViews()
        reports?.forEach { report ->
            val view = CourseLessonReportItemView(context, null)
            // The property is read at click time, so a callback set after setData still takes
            // effect.
            view.setOnNewStatusReportClick { type, url, lessonId -> onNewStatusReportClick?.invoke(type, url, lessonId) }
            view.setData(item, report)
            // A width of 0 with weight 1 splits the row evenly; three reports each take a third.
            addView(view, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // A null or empty report list leaves no children and hides the whole layout.
        if (childCount == 0) gone() else visible()
    }
}

/** The report entries of a lesson row with locks (course page V2, study tab cards). */
class CourseLessonReportLayoutV2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CourseLessonReportLayout(context, attrs)
