/*
 * Holds the choices, the index of the current one and an optional click callback, and showPopup
 * builds a fresh popup from them each time. Choosing an item first updates this view's title and
 * index. The callback then runs with the popup as its receiver, and its boolean result is returned
 * to the popup.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.ui.dialog.popup.CourseTypeFilterPopup

/**
 * A filter title that drops down a CourseTypeFilterPopup of its choices under an anchor view; the
 * chosen item's text replaces the title.
 */
class PulldownMenuTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var mDatas: List<FilterSelectItem> = emptyList()
    /**
     * -1 means nothing has been chosen yet, so the popup opens with no preselection.
     */
    private var mCurrentItem = -1
    private var mOnItemClick: (CourseTypeFilterPopup.(Int, FilterSelectItem) -> Boolean)? = null

    fun setDatas(datas: List<FilterSelectItem>?) {
        mDatas = datas ?: emptyList()
    }

    fun setCurrentItem(index: Int) {
        mCurrentItem = index
        // An index outside the list still updates mCurrentItem but leaves the text unchanged.
        mDatas.getOrNull(index)?.let { text = it.text }
    }

    fun setOnItemClick(onItemClick: CourseTypeFilterPopup.(Int, FilterSelectItem) -> Boolean) {
        mOnItemClick = onItemClick
    }

    fun showPopup(anchor: View) {
        CourseTypeFilterPopup(context).apply {
            data = mDatas
            if (mCurrentItem > -1) setSelected(mCurrentItem)
            setOnItemClick { position, item ->
                setCurrentItem(position)
                // When no callback is set, true is returned to the popup.
                mOnItemClick?.invoke(this, position, item) ?: true
            }
            showAsDropDown(anchor)
        }
    }
}
