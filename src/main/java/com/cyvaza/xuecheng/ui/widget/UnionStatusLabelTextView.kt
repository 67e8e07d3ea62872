/*
 * Both overloads reduce their input to one optional label string and hand it to showLabel.
 * showLabel sets the text and shows the view only for a non-empty label.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo

/**
 * The label on a course card: "联报" for a course that bundles others, else the course's tag
 * text; hidden when there is nothing to show.
 */
class UnionStatusLabelTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun showProductTag(product: CourseInfoBo?) {
        // A union course shows 联报 even when it also has tag text. A null product gives a null
        // label, which hides the view.
        showLabel(if (product?.isUnionCourse() == true) "联报" else product?.tagText)
    }

    fun showProductTag(special: SpecialInfoBo?) {
        showLabel(special?.statusTitle)
    }

    private fun showLabel(label: String?) {
        text = label
        visibility = if (label.isNullOrEmpty()) GONE else VISIBLE
    }
}
