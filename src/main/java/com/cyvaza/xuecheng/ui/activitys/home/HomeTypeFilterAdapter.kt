/*
 * Shows subject type filters as checkable text rows and keeps at most one row marked as selected.
 * convert reads each item's isSelected flag to set the check state and bold text, and it sets the
 * row's side margins. onChioceData changes those flags and then rebinds the whole list, so every
 * row's state and margins are drawn again.
 */
package com.cyvaza.xuecheng.ui.activitys.home

import android.graphics.Typeface
import android.widget.CheckedTextView
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.home.SubjectTypeFilterBo
import com.cyvaza.xuecheng.common.utils.AppUtils

class HomeTypeFilterAdapter(list: MutableList<SubjectTypeFilterBo>) : BaseSimpleAdapter<SubjectTypeFilterBo>(R.layout.item_home_type_filter, list, null) {

    private val mMargin = AppUtils.getDimensionPixelSize(R.dimen.space_12)

    override fun convert(helper: BaseViewHolder, item: SubjectTypeFilterBo) {
        val checked = item.isSelected
        val textView = helper.getView<CheckedTextView>(R.id.filterTextTv)
        textView.isChecked = checked
        textView.typeface = if (checked) {
            Typeface.DEFAULT_BOLD
        } else {
            Typeface.DEFAULT
        }
        textView.text = item.name

        // indexOf compares with equals and returns the first match, so only an item at the final
        // position gets the extra right margin.
        val index = mData.indexOf(item)

        val layoutParams = textView.layoutParams

        // The cast requires the text view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        val newLayoutParams = layoutParams as FrameLayout.LayoutParams
        newLayoutParams.leftMargin = mMargin
        // Only the last item gets a right margin
        newLayoutParams.rightMargin = if (index + 1 == mData.size) mMargin else 0

        textView.layoutParams = newLayoutParams
    }

    /**
     * Each item is compared with data through ==, so all equal entries become selected, and none
     * are selected if data is absent.
     */
    fun onChioceData(data: SubjectTypeFilterBo) {
        mData.forEach { markerBo ->
            markerBo.isSelected = markerBo == data
        }
        notifyDataSetChanged()
    }
}
