package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo

/**
 * The label before a course title: "联报" for a union course, else the course's tag text; a
 * topic shows "专题". Hidden when there is no label.
 */
class UnionStatusLabelTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun showProductTag(course: CourseInfoBo?) {
        showLabel(if (course?.isUnionCourse() == true) "联报" else course?.tagText)
    }

    fun showProductTag(special: SpecialInfoBo?) {
        showLabel(if (special == null) null else "专题")
    }

    private fun showLabel(label: String?) {
        text = label
        visibility = if (label.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
