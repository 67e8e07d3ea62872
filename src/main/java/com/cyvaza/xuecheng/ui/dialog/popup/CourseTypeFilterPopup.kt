/*
 * Shows a popup grid of filter options backed by a FilterSelectAdapter, built once in init and
 * refilled whenever `data` is assigned. Each assignment pushes the list into the adapter and then
 * caps the list height when there are many rows. Item taps go to a caller-supplied callback that
 * runs with the popup as its receiver, and its Boolean result decides whether the popup closes.
 * setSelected marks a position and redraws the grid.
 */
package com.cyvaza.xuecheng.ui.dialog.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.FilterSelectAdapter
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.utils.DeviceUtils
import com.cyvaza.xuecheng.utils.addItemSpacing
import dorvalix.util.ktx.ext.dp2px

class CourseTypeFilterPopup(val context: Context) : PopupWindow(context) {

    /**
     * Grid column count, which is 3 on tablets and 2 otherwise; setRecyclerViewMaxHeight also uses
     * it to estimate the row count.
     */
    private val spanCount = if (DeviceUtils.isTablet()) 3 else 2

    private var adapter = FilterSelectAdapter(layoutResId = R.layout.adapter_item_type_filter)

    val recyclerView: RecyclerView

    var data: List<FilterSelectItem> = emptyList()
        set(value) {
            field = value
            // The adapter is refreshed before the height check, so both always reflect the same
            // list.
            adapter.setNewData(field)
            setRecyclerViewMaxHeight()
        }

    init {
        val popView = LayoutInflater.from(context).inflate(R.layout.popup_filter_select_layout, null)
        recyclerView = popView.findViewById(R.id.popupRecyclerView)
        contentView = popView
        recyclerView.addItemSpacing(
            R.dimen.spacing_12,
            R.dimen.spacing_12,
            true
        )
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
        adapter.bindToRecyclerView(recyclerView)
        // When the list is empty, this layout is shown in place of the grid.
        adapter.setEmptyView(R.layout.layout_adapter_empty_view, recyclerView)

        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true //点击空白处时，隐藏掉pop窗口
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.popupAnimation
    }

    fun setSelected(index: Int) {
        adapter.setCurSelectPosition(index)
        // A full refresh redraws both the previously selected cell and the newly selected one.
        adapter.notifyDataSetChanged()
    }

    /**
     * The callback runs with this popup as its receiver, so it can read `data` or call
     * setSelected. Returning true dismisses the popup, and returning false leaves it open.
     */
    fun setOnItemClick(onItemClick: CourseTypeFilterPopup.(position: Int, filterSelectItem: FilterSelectItem) -> Boolean) {
        adapter.setOnItemClick { position, filterSelectItem ->
            if (onItemClick(position, filterSelectItem)) {
                dismiss()
            }
        }
    }

    fun hasData(): Boolean {
        // `data` is a non-null List, so this is the same as checking that it is not empty.
        return !data.isNullOrEmpty()
    }

    private fun setRecyclerViewMaxHeight() {
        // Integer division gives full rows. With 2 columns, 12 items give 6 > 5 and the height is
        // capped, while 11 items give 5 and it is not capped.
        if (data.size / spanCount > 5) {
            // The cast requires the RecyclerView's parent in the popup layout to be a FrameLayout.
            val layoutParams: FrameLayout.LayoutParams = recyclerView.layoutParams as FrameLayout.LayoutParams
            layoutParams.height = context.dp2px(196)
            recyclerView.layoutParams = layoutParams
        }
    }

}
