/*
 * Feeds a course carousel that seems endless: with two or more rows the item count is
 * Int.MAX_VALUE, and each position maps back to a row by modulo. A lone lesson is padded with an
 * empty row, so positions alternate between lesson and placeholder. setLessonList must run before
 * any course row binds, because it sets the lateinit card view that binding passes on.
 * getFirstPosition returns a start near the middle that maps to row 0.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseListCardView

class StudyCourseCardAdapter(var listData: List<LessonBo>) : RecyclerView.Adapter<BaseCourseViewHolder>() {

    private var isAddEmptyView = false
    private lateinit var studyCourseListCardView: StudyCourseListCardView

    companion object {
        const val TYPE_DATA = 0
        const val TYPE_EMPTY = 1
    }

    override fun getItemCount(): Int {
        val size = getDataSize()
        // Zero or one row is returned unchanged; only two or more rows loop.
        if (size <= 1) {
            return size // 无限轮播只有大于 1 才轮播
        }
        return Int.MAX_VALUE
    }

    fun getDataSize(): Int {
        var size = listData.size
        if (isAddEmptyView) {
            size += 1
        }
        return size
    }

    override fun getItemViewType(position: Int): Int {
        // When a single lesson is padded, odd positions (1, 3, 5…) are the placeholder.
        if ((position + 1) % 2 == 0 && isAddEmptyView) { // 只有一个课程的时候，奇数位置为空布局
            return TYPE_EMPTY
        }
        return TYPE_DATA
    }


    /**
     *  创建不同的view，显示课程和空试图
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCourseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_EMPTY) {
            val view = inflater.inflate(R.layout.list_item_study_cycle_no_course, parent, false)
            return EmptyCourseViewHolder(view)
        }
        val view = inflater.inflate(R.layout.list_item_study_course_card_view, parent, false)
        return CourseViewHolder(view)
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: BaseCourseViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_EMPTY) { // 不需要绑定数据
            return
        }
        // Example: one lesson plus the placeholder gives size 2, so position 4 maps to index 0,
        // the lesson.
        val index = position % getDataSize()
        val bo = listData[index]
        val holder = holder as CourseViewHolder
        holder.bindData(bo, studyCourseListCardView)
    }

    fun setLessonList(lessonList: List<LessonBo>, studyCourseListCardView: StudyCourseListCardView) {
        listData = lessonList
        this.studyCourseListCardView = studyCourseListCardView
        // Exactly one lesson turns on the placeholder, which makes getDataSize return 2.
        isAddEmptyView = listData.size == 1
        notifyDataSetChanged()
    }

    /**
     * 取中间附近、且为数据个数整数倍的位置作为起始位置
     */
    fun getFirstPosition(): Int {
        val dataSize = getDataSize()
        if (dataSize == 0) {
            return 0
        }
        val middle = Int.MAX_VALUE / 2
        // Example: with size 2, middle is 1073741823 and the remainder is 1, giving 1073741822, an
        // even position that binds the lesson.
        return middle - middle % dataSize
    }
}
