/*
 * Computes each item's offsets from its adapter position and the layout manager. Listed positions
 * and then the exclude condition end the call early. Otherwise a horizontal linear list is spaced
 * as one row, while vertical lists and grids are spaced by column so every column keeps the same
 * width.
 */
package com.cyvaza.xuecheng.common.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Item spacing for linear and grid lists: hSpacing between columns, vSpacing between rows (in px),
 * and with includeEdge also around the outside. An exclude condition may take over single items.
 */
class SpacingDecoration @JvmOverloads constructor(
    private val hSpacing: Int,
    private val vSpacing: Int = hSpacing,
    private val includeEdge: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * Spacing given as dimension resources.
     */
    constructor(context: Context, @DimenRes hSpacingRes: Int, @DimenRes vSpacingRes: Int, includeEdge: Boolean = false) : this(
        if (hSpacingRes == 0) 0 else context.resources.getDimensionPixelSize(hSpacingRes),
        if (vSpacingRes == 0) 0 else context.resources.getDimensionPixelSize(vSpacingRes),
        includeEdge
    )

    interface IExcludeCondition {
        /**
         * Returns true when this item's offsets are set here (or left empty) instead of by the decoration.
         */
        fun excludeCondition(position: Int, outRect: Rect, view: View, parent: RecyclerView): Boolean
    }

    private var excludeCondition: IExcludeCondition? = null

    fun setExcludeCondition(condition: IExcludeCondition?): SpacingDecoration {
        excludeCondition = condition
        return this
    }

    private var excludePositions: Array<Int> = emptyArray()

    /**
     * Adapter positions that get no spacing at all.
     */
    fun setExcludePositions(positions: Array<Int>): SpacingDecoration {
        excludePositions = positions
        return this
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item with no adapter position, such as one being removed, keeps an empty rect.
        if (position == RecyclerView.NO_POSITION) return
        if (position in excludePositions) return
        // Checked after the position list, so listed positions never reach the condition.
        if (excludeCondition?.excludeCondition(position, outRect, view, parent) == true) return
        val layoutManager = parent.layoutManager
        // GridLayoutManager extends LinearLayoutManager, so it is ruled out here; a horizontal
        // grid takes the column path below.
        val horizontal = layoutManager is LinearLayoutManager && layoutManager !is GridLayoutManager
                && layoutManager.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            // A horizontal list is one row: columns are the items.
            if (includeEdge) {
                if (position == 0) outRect.left = hSpacing
                outRect.right = hSpacing
                outRect.top = vSpacing
                outRect.bottom = vSpacing
            } else if (position > 0) {
                outRect.left = hSpacing
            }
            return
        }
        val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // The column is taken as position % spanCount; a plain vertical list has one column.
        val column = position % spanCount
        if (includeEdge) {
            // With edges, hSpacing 30 over 3 columns gives left/right of 30/10, 20/20 and 10/30,
            // so every inner gap and both outer edges are 30.
            outRect.left = hSpacing - column * hSpacing / spanCount
            outRect.right = (column + 1) * hSpacing / spanCount
            // The first row gets top spacing and every row gets bottom spacing, so rows sit
            // vSpacing apart and both edges get it too.
            if (position < spanCount) outRect.top = vSpacing
            outRect.bottom = vSpacing
        } else {
            // Without edges, hSpacing 30 over 3 columns gives 0/20, 10/10 and 20/0: inner gaps of
            // 30 and no outer margin.
            outRect.left = column * hSpacing / spanCount
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount
            if (position >= spanCount) outRect.top = vSpacing
        }
    }
}
