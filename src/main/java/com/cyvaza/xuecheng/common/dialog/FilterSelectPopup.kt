/*
 * Shows a full-width white popup listing filter options in a centered, wrapping flexbox grid
 * backed by FilterSelectAdapter. Setting data hands the list to the adapter and, once the view has
 * been laid out, caps the popup height when there are many rows. setOnItemClick wraps the caller's
 * handler so that returning true dismisses the popup. setSelected marks one position and redraws
 * the whole list.
 */
package com.cyvaza.xuecheng.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.cyvaza.xuecheng.R
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.utils.DeviceUtils

class FilterSelectPopup(val context: Context) : PopupWindow(context) {

    /**
     * Items per row, used only to estimate the row count when deciding whether to cap the height.
     */
    private val mSpanCount = if (DeviceUtils.isTablet()) {
        5
    } else {
        3
    }
    private val recyclerView = LayoutInflater.from(context).inflate(R.layout.popup_filter_select, null) as RecyclerView

    private var mAdapter: FilterSelectAdapter = FilterSelectAdapter()

    var data: List<FilterSelectItem> = emptyList()
        set(value) {
            field = value
            mAdapter.setNewData(value)
            // Posting the check defers the height change until after the RecyclerView has
            // processed the new data.
            recyclerView.post {
                // Integer division. On a phone (3 per row), 18 items gives 6 rows, so the height
                // is capped at 200dp. 15 items gives 5 rows, so the height stays wrap-content.
                if (data.size / mSpanCount > 5) {
                    height = DimensionUtils.dp2px(context, 200f)
                    // The -1 leaves the current width unchanged and applies the new height to a
                    // popup that is already showing.
                    update(-1, height)
                }
            }
        }

    /**
     * The handler runs with the popup as its receiver. Returning false keeps the popup open.
     */
    fun setOnItemClick(onItemClick: FilterSelectPopup.(position: Int, item: FilterSelectItem) -> Boolean) {
        mAdapter.setOnItemClick { position, item ->
            if (onItemClick.invoke(this@FilterSelectPopup, position, item)) {
                dismiss()
            }
        }
    }

    init {
        recyclerView.minimumHeight = DimensionUtils.dp2px(recyclerView.context, 100f)
        val layoutManager = FlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.CENTER
            flexWrap = FlexWrap.WRAP
            alignItems = AlignItems.CENTER
        }
        recyclerView.layoutManager = layoutManager
        mAdapter.bindToRecyclerView(recyclerView)
        // Shown in place of the list when the adapter has no items.
        mAdapter.setEmptyView(R.layout.layout_adapter_empty_view, recyclerView)
        contentView = recyclerView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
    }

    fun setSelected(index: Int) {
        mAdapter.setCurSelectPosition(index)
        mAdapter.notifyDataSetChanged()
    }

    fun hasData(): Boolean {
        return !data.isNullOrEmpty()
    }
}
