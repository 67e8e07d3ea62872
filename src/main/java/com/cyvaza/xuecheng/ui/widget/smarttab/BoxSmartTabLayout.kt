/*
 * Tab strip built on SmartTabLayout whose tab views come from a BoxSmartTabProvider. The style
 * fields (colors, sp text sizes, bold flags, background drawables and a corner-mark flag) are
 * copied into the provider by initConfig during construction. After a ViewPager is attached, every
 * page selection calls selectItem, which restyles every tab from these same fields. The setters
 * only change fields, so a change becomes visible on the next selectItem call.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.viewpager.widget.ViewPager
import com.cyvaza.xuecheng.R
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.cyvaza.xuecheng.common.utils.AppUtils.getColor
import unnamed.hide
import unnamed.invisible
import unnamed.show

/**
 *
 * 支持上面有个小红点显示状态
 * 支持选中字体颜色 和大小设置
 * 支持下面得指示器 是否显示
 *
 */
class BoxSmartTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : SmartTabLayout(context, attrs, defStyle) {

    var mSelectedColor: Int = getColor(R.color.colorFF6260)
    var mDefaultColor: Int = getColor(R.color.color363B50)

    /**
     * Values are in sp, because selectItem applies them with COMPLEX_UNIT_SP.
     */
    var mSelectedTextSize: Float = 14f
    var mDefaultTextSize: Float = 14f

    var mSelectedBold: Boolean = true
    var mDefaultBold: Boolean = false

    /**
     * These are drawable resource ids, applied only when the matching mShow…Bg flag is true;
     * otherwise the tab background is cleared.
     */
    var mSelectedBg: Int = R.drawable.shape_border_radius_16_tab
    var mDefaultBg: Int = R.drawable.shape_border_radius_16_tab_nol

    var mShowSelectedBg: Boolean = false
    var mShowDefaultBg: Boolean = false

    /**
     * When true, the selected tab shows its slide view and the other tabs keep theirs invisible,
     * so the space is kept. When false, the slide view is hidden on every tab.
     */
    var mShowCornerMark: Boolean = true

    /**
     * Declared before the init block, so it is already built when init hands it to
     * setCustomTabView.
     */
    private var mBoxSmartTabProvider: BoxSmartTabProvider? = BoxSmartTabProvider(context)

    init {
        setCustomTabView(mBoxSmartTabProvider)
        init()
    }

    private fun init() {
        initConfig()
        // Every page selection, including one made by swiping, restyles all tabs through
        // selectItem.
        setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectItem(position)
            }
        })
    }

    /**
     * Declared after the init block, so this initializer runs after init. It is set only in
     * setViewPager, and while it stays 0, selectItem does nothing.
     */
    private var tabCount: Int = 0

    override fun setViewPager(viewPager: ViewPager) {
        super.setViewPager(viewPager)
        // Becomes 0 when the pager has no adapter.
        tabCount = viewPager.adapter?.count ?: 0
    }


    /**
     * Copies the current field values into the provider. Field changes made after construction
     * reach the provider only if this is called again.
     */
    fun initConfig() {
        mBoxSmartTabProvider?.setSelectedBg(mSelectedBg)
        mBoxSmartTabProvider?.setDefaultBg(mDefaultBg)
        mBoxSmartTabProvider?.setShowSelectedBg(mShowSelectedBg)
        mBoxSmartTabProvider?.setShowDefaultBg(mShowDefaultBg)
        mBoxSmartTabProvider?.setShowCornerMark(mShowCornerMark)
        mBoxSmartTabProvider?.setSelectedColor(mSelectedColor)
        mBoxSmartTabProvider?.setDefaultColor(mDefaultColor)
        mBoxSmartTabProvider?.setSelectedBold(mSelectedBold)
        mBoxSmartTabProvider?.setDefaultBold(mDefaultBold)
        mBoxSmartTabProvider?.setDefaultTextSize(mDefaultTextSize)
        mBoxSmartTabProvider?.setSelectedTextSize(mSelectedTextSize)
    }

    fun getTabView(position: Int): TextView? {
        // There is no range or type check here, so the tab at this position must be a
        // BoxTabItemView.
        val view: BoxTabItemView = getTabAt(position) as BoxTabItemView
        return view.textTab
    }

    private fun getSlideView2(position: Int): ImageView? {
        // Positions at or past tabCount, or tabs that are not BoxTabItemView, yield null, and
        // selectItem's safe calls then skip them.
        if (position < tabCount) {
            val view = getTabAt(position)
            if (view is BoxTabItemView) {
                return view.slideView
            }
        }
        return null
    }

    private fun getTabUnCountTextView(position: Int): TextView? {
        if (position < tabCount) {
            val view = getTabAt(position)
            if (view is BoxTabItemView) {
                return view.unCountTv
            }
        }
        return null
    }

    fun selectItem(position: Int) {
        // Every tab is restyled on each call, not just the old and new selection, so no tab keeps
        // a stale style.
        for (i in 0 until tabCount) {
            val tabTv = getTabView(i)
            var slideView = getSlideView2(i)
            var unCountTv = getTabUnCountTextView(i)
            if (i == position) {
                tabTv?.setTextColor(mSelectedColor)
                tabTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSelectedTextSize)
                tabTv?.setTypeface(if (mSelectedBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

                if (mShowCornerMark) slideView?.show() else slideView?.hide()

                if (mShowSelectedBg)
                    tabTv?.setBackgroundResource(mSelectedBg)
                else
                    tabTv?.setBackground(null)
                // The unread-count badge is always hidden on the selected tab.
                unCountTv?.invisible()

            } else {
                tabTv?.setTextColor(mDefaultColor)
                tabTv?.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDefaultTextSize)
                tabTv?.setTypeface(if (mDefaultBold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)

                if (mShowCornerMark) slideView?.invisible() else slideView?.hide()

                if (mShowDefaultBg)
                    tabTv?.setBackgroundResource(mDefaultBg)
                else
                    tabTv?.setBackground(null)
                // An unselected tab shows its badge only if the badge has text. For example, "3"
                // is shown, while empty or null text leaves it invisible.
                if (TextUtils.isEmpty(unCountTv?.text).not()) {
                    unCountTv?.show()
                } else {
                    unCountTv?.invisible()
                }

            }
        }

    }

    /**
     * 选中字体颜色
     */
    fun setSelectedColorId(@ColorRes colorId: Int) {
        // Only the field changes here, and the new color is applied on the next selectItem call.
        mSelectedColor = getColor(colorId)
    }

    /**
     * 未选中颜色
     */
    fun setDefaultColorId(@ColorRes colorId: Int) {
        mDefaultColor = getColor(colorId)
    }

    /**
     * 选中是否加粗
     */
    fun setSelectedBold(bold: Boolean) {
        mSelectedBold = bold
    }

    /**
     * 未选中是否加粗
     */
    fun setDefaultBold(bold: Boolean) {
        mDefaultBold = bold
    }

    /**
     * 设置默认选中位置
     */
    fun setDefaultPosition(position: Int) {
        // Forwarded unchanged to the provider.
        mBoxSmartTabProvider?.setDefaultPosition(position)
    }

}
