/*
 * Shows a popup list of playback speeds above an anchor view and reports the chosen label/value
 * pair through onItemClick. The init block builds the RecyclerView content, wires item taps,
 * measures the content once, and stores the size that show uses to position the window.
 */
package com.cyvaza.xuecheng.ui.activitys.study.playback

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter

/**
 * 倍速选择弹框
 */
class PlayerSpeedPopup(val context: Context) : PopupWindow(context) {

    /**
     * Each entry pairs the label shown in the list with the speed value passed to onItemClick.
     */
    private val mSpeedList = listOf(
        "0.8x" to 0.8f,
        "1.0x" to 1.0f,
        "1.25x" to 1.25f,
        "1.5x" to 1.5f,
        "2.0x" to 2.0f
    )

    /**
     * The layout's root view must be a RecyclerView, or this cast throws when the popup is
     * constructed.
     */
    private val mRecyclerView = LayoutInflater.from(context)
        .inflate(R.layout.popup_player_speed, null) as RecyclerView

    // popup 大小
    private var mPopupWidth = 0
    private var mPopupHeight = 0

    // 点击事件
    var onItemClick: ((Pair<String, Float>) -> Unit)? = null

    init {
        contentView = mRecyclerView
        // 点击空白区域消失
        setBackgroundDrawable(context.getDrawable(R.drawable.found_brush_bg2))
        val speedAdapter =
            object : BaseSimpleAdapter<Pair<String, Float>>(R.layout.item_player_speed, mSpeedList,
                mRecyclerView) {
                override fun convert(helper: BaseViewHolder, item: Pair<String, Float>) {
                    helper.setText(R.id.tvSpeed, item.first)
                }
            }
        // The callback receives the tapped pair, for example ("1.5x", 1.5f), before the popup
        // closes. With no callback set, a tap only dismisses.
        speedAdapter.setOnItemClickListener { _, _, position ->
            onItemClick?.invoke(speedAdapter.getItem(position)!!)
            dismiss()
        }
        width = context.resources.getDimensionPixelSize(R.dimen.size_80)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Measuring with UNSPECIFIED before the window is shown gives the content size that show
        // needs to place the popup.
        contentView.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED)
        isOutsideTouchable = true
        mPopupWidth = contentView.measuredWidth
        mPopupHeight = contentView.measuredHeight
    }

    /**
     * Centers the popup horizontally on the anchor with its bottom edge at the anchor's top. For
     * example, an anchor at x=100 that is 60 wide with a popup 80 wide gives x = 100 + 30 - 40 =
     * 90.
     */
    fun show(v: View) {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        showAtLocation(
            v,
            Gravity.NO_GRAVITY,
            location[0] + v.width / 2 - mPopupWidth / 2,
            location[1] - mPopupHeight)
    }

}
