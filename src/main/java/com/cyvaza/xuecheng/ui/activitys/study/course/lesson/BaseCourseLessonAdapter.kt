/*
 * Base for lesson-row adapters, holding two host callbacks for subclasses to pass into rows. The
 * study step listener is handed out exactly as stored. The report callback is a fixed forwarding
 * lambda that looks up the host's listener only when it is called.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.LessonBo

/**
 * Lesson rows of a course: holds what the host hands in for every row, the click on a study step
 * (preview, practice, review, playback) and the click on a new report (type, url, lessonId).
 */
abstract class BaseCourseLessonAdapter(layoutResId: Int, data: List<LessonBo>?) :
    BaseSimpleAdapter<LessonBo>(layoutResId, data, null) {

    private var studyProgressClickListener: BaseQuickAdapter.OnItemClickListener? = null
    /**
     * Read only through the forwarding callback. Replacing it therefore takes effect for every row
     * already given that callback, and a row's click does nothing while it is null.
     */
    private var newStatusReportClick: ((Int, String, Long) -> Unit)? = null

    /** Passes a new report's click to the host's listener, set or not yet set. */
    val currentNewStatusReportCallback: (Int, String, Long) -> Unit = { type, url, lessonId ->
        newStatusReportClick?.invoke(type, url, lessonId)
    }

    fun setOnStudyProgressClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        studyProgressClickListener = listener
    }

    /**
     * Null until setOnStudyProgressClickListener is called. This getter and
     * createItemClickListener return the same listener.
     */
    fun getStudyProgressItemClickListener(): BaseQuickAdapter.OnItemClickListener? = studyProgressClickListener

    fun createItemClickListener(): BaseQuickAdapter.OnItemClickListener? = studyProgressClickListener

    fun setOnNewStatusReportClick(listener: (Int, String, Long) -> Unit) {
        newStatusReportClick = listener
    }

    fun getOnNewStatusReportClick(): (Int, String, Long) -> Unit = currentNewStatusReportCallback

    /**
     * This is the same lambda that currentNewStatusReportCallback and getOnNewStatusReportClick
     * return.
     */
    fun createStatusReportClickListener(): (Int, String, Long) -> Unit = currentNewStatusReportCallback

    override fun convert(helper: BaseViewHolder, item: LessonBo) {
    }
}
