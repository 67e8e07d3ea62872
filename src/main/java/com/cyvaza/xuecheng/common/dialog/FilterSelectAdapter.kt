/*
 * List adapter for filter choices that marks one row selected. It keeps the selected data position
 * itself and sets each row's selected state from it when binding. A tap moves the selection,
 * redraws all rows and then reports the position and the item.
 */
package com.cyvaza.xuecheng.common.dialog

import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R

/**
 * Rows of a filter popup: each shows its item's text, and the row at the current select position
 * is marked selected. A tap reports the position and the item.
 */
class FilterSelectAdapter(@LayoutRes layoutResId: Int = R.layout.adapter_item_type_filter) :
    BaseQuickAdapter<FilterSelectItem, BaseViewHolder>(layoutResId) {

    /**
     * -1 means no row is selected; setCurSelectPosition does not redraw, so call it before the
     * data is shown or notify afterwards.
     */
    private var curSelectPosition = -1

    fun setCurSelectPosition(position: Int) {
        curSelectPosition = position
    }

    fun setOnItemClick(onItemClick: (position: Int, item: FilterSelectItem) -> Unit) {
        setOnItemClickListener { _, _, position ->
            val item = getItem(position) ?: return@setOnItemClickListener
            curSelectPosition = position
            // Every row is rebound so the old selected row is cleared, not only the new one
            // marked.
            notifyDataSetChanged()
            onItemClick(position, item)
        }
    }

    override fun convert(helper: BaseViewHolder, item: FilterSelectItem) {
        helper.setText(R.id.text, item.text)
        // Header rows are subtracted so the holder's position matches the data index kept in
        // curSelectPosition.
        helper.itemView.isSelected = helper.adapterPosition - headerLayoutCount == curSelectPosition
    }
}
