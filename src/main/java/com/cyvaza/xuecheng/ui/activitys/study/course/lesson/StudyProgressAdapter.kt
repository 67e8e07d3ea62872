/*
 * Shows a lesson's study steps as a four-column grid, one cell per LessonProgress built by
 * progressOf. Each cell takes its title, status text, colour, arrow and background from its
 * LessonProgress. setCourse swaps in a new set of four for another lesson.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds

/**
 * The four study steps of a lesson in one row: preview, practice, review, playback (positions 0-3).
 */
open class StudyProgressAdapter(lesson: LessonBo) :
    BaseSimpleAdapter<LessonProgress>(R.layout.item_study_progress, progressOf(lesson), null) {

    fun setCourse(lesson: LessonBo) {
        // A fresh list is built, so the old LessonProgress objects are not reused.
        setNewData(progressOf(lesson))
    }

    override fun bindToRecyclerView(recyclerView: RecyclerView) {
        // Set before super binds, so the four cells share one row. The grid is set only on this
        // path.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        super.bindToRecyclerView(recyclerView)
    }

    override fun convert(helper: BaseViewHolder, item: LessonProgress) {
        helper.setText(R.id.tvTitle, item.title)
        val tvStatus = helper.getView<TextView>(R.id.tvStatus)
        tvStatus.text = item.statusText
        tvStatus.setTextColor(item.getStatusTextColor())
        tvStatus.setDrawableWithIntrinsicBounds(right = item.getStatusArrow())
        helper.getView<View>(R.id.itemLayout).setBackgroundResource(item.getBackgroundResource())
    }
}

/** The lesson rows with locks (course page V2) show the same steps. */
class StudyProgressAdapterV2(lesson: LessonBo) : StudyProgressAdapter(lesson)

/**
 * The order fixes the positions: Progress1 is at 0 and Progress4 at 3.
 */
private fun progressOf(lesson: LessonBo): MutableList<LessonProgress> =
    mutableListOf(Progress1(lesson), Progress2(lesson), Progress3(lesson), Progress4(lesson))
