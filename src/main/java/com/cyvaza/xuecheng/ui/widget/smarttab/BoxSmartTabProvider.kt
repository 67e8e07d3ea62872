/*
 * SmartTabLayout calls createTabView once per page, and each new BoxTabItemView is styled from
 * these fields: the tab at defaultPosition gets the selected colour, size, weight, background and
 * a visible corner mark, every other tab the default ones. The setters only change fields, so they
 * affect tabs built after the call. setColorId and setSelectedPosition are aliases of
 * setDefaultColorId and setDefaultPosition.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.viewpager.widget.PagerAdapter
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout

/**
 * Builds the tabs of BoxSmartTabLayout: each shows its page title, styled as selected for the
 * default position and as unselected otherwise.
 */
class BoxSmartTabProvider(private val context: Context) : SmartTabLayout.TabProvider {
    private var selectedBg = R.drawable.shape_border_radius_16_tab
    private var defaultBg = R.drawable.shape_border_radius_16_tab_nol
    /**
     * Both backgrounds start off, so tabs get no background until one of the show flags is turned
     * on.
     */
    private var showSelectedBg = false
    private var showDefaultBg = false
    private var showCornerMark = true
    private var selectedColor = AppUtils.getColor(R.color.colorFF6260)
    private var defaultColor = AppUtils.getColor(R.color.color363B50)
    private var selectedBold = true
    private var defaultBold = false
    private var selectedTextSize = 14f
    private var defaultTextSize = 14f
    private var defaultPosition = 0

    fun setSelectedBg(bg: Int) { selectedBg = bg }
    fun setDefaultBg(bg: Int) { defaultBg = bg }
    fun setShowSelectedBg(show: Boolean) { showSelectedBg = show }
    fun setShowDefaultBg(show: Boolean) { showDefaultBg = show }
    fun setShowCornerMark(show: Boolean) { showCornerMark = show }
    fun setSelectedColor(color: Int) { selectedColor = color }
    fun setDefaultColor(color: Int) { defaultColor = color }
    /**
     * Takes a colour resource id, unlike setDefaultColor, and passes it to AppUtils.getColor at
     * call time.
     */
    fun setDefaultColorId(@ColorRes colorId: Int) { defaultColor = AppUtils.getColor(colorId) }
    fun setColorId(@ColorRes colorId: Int) = setDefaultColorId(colorId)
    fun setSelectedBold(bold: Boolean) { selectedBold = bold }
    fun setDefaultBold(bold: Boolean) { defaultBold = bold }
    fun setSelectedTextSize(size: Float) { selectedTextSize = size }
    fun setDefaultTextSize(size: Float) { defaultTextSize = size }
    fun setDefaultPosition(position: Int) { defaultPosition = position }
    fun setSelectedPosition(position: Int) = setDefaultPosition(position)

    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val item = BoxTabItemView(context)
        val selected = position == defaultPosition
        item.textTab.text = adapter.getPageTitle(position)
        item.textTab.setTextColor(if (selected) selectedColor else defaultColor)
        item.textTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) selectedTextSize else defaultTextSize)
        item.textTab.typeface = if (if (selected) selectedBold else defaultBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // No background is set when the matching show flag is off.
        if (if (selected) showSelectedBg else showDefaultBg) {
            item.textTab.setBackgroundResource(if (selected) selectedBg else defaultBg)
        }
        // With the mark on, unselected tabs use INVISIBLE rather than GONE, so every tab is still
        // measured with the mark and all tabs size alike.
        item.slideView.visibility = if (!showCornerMark) View.GONE else if (selected) View.VISIBLE else View.INVISIBLE
        return item
    }
}
