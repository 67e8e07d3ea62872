/*
 * Binds the home list's banner row. It sizes the pager container to the full screen width and a
 * height fixed at construction, gives tablets extra side margins and page spacing, and feeds the
 * item's banner list to an AdBannerPagerAdapter. With more than one banner it links the loop
 * indicator, jumps to an aligned start position and starts auto-scrolling; otherwise the indicator
 * is hidden and nothing scrolls.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.appContext
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.ScreenUtils
import com.cyvaza.xuecheng.ui.activitys.fragments.home.AdBannerPagerAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import com.cyvaza.xuecheng.ui.widget.LoopCircleIndicator
import com.cyvaza.xuecheng.ui.widget.banner.AutoBannerPagerView
import com.cyvaza.xuecheng.utils.DeviceUtils
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.visible

/**
 * 类说明：轮播图
 *
 */
class BannerConvert(activity: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) :
    BaseConvert(activity, adapter) {
    /**
     * Pager container height in pixels, set once per instance: a third of the screen width after
     * the device-specific side margin is removed twice.
     */
    private val mHeight: Int

    init {
        if (DeviceUtils.isTablet()) {
            // 平板
            val margin = AppUtils.getDimensionPixelSize(R.dimen.spacing_banner_margin_tablet)
            // 减去左右间距
            mHeight = (ScreenUtils.getScreenWidth() - 2 * margin) / 3
        } else {
            // 手机
            val margin = AppUtils.getDimensionPixelSize(R.dimen.spacing_banner_margin_phone)
            // Example: a 1080 px wide screen with a 30 px margin gives (1080 - 60) / 3 = 340 px,
            // and integer division drops any remainder.
            mHeight = (ScreenUtils.getScreenWidth() - 2 * margin) / 3
        }
    }

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {
        val pagerView = helper.getView<AutoBannerPagerView>(R.id.adPagerView)
        // Replaces the layout's id with a newly generated one on every bind, so each bound pager
        // carries its own id.
        pagerView.id = View.generateViewId()
        val pagerViewLayout = helper.getView<View>(R.id.pagerViewLayout)
        // The cast requires the container's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        val  pagerViewLayoutParams = pagerViewLayout.layoutParams as LinearLayout.LayoutParams
        pagerViewLayoutParams.width = ScreenUtils.getScreenWidth()
        pagerViewLayoutParams.height = mHeight
        pagerViewLayout.layoutParams = pagerViewLayoutParams
        if (DeviceUtils.isTablet()) {
            // 平板
            val pagerViewLayoutParams = pagerView.layoutParams as ViewGroup.MarginLayoutParams
            // The pagerViewLayoutParams declared just above shadows the outer one and holds the
            // pager's own margins, which are changed in place without being assigned back.
            val pageMargin = appContext.resources.getDimensionPixelSize(R.dimen.spacing_banner_pagerview_pagemargin)
            val pageParentMargin = appContext.resources.getDimensionPixelSize(R.dimen.spacing_80)
            pagerView.pageMargin = pageMargin
            pagerViewLayoutParams.leftMargin = pageParentMargin
            pagerViewLayoutParams.rightMargin = pageParentMargin
        }
        // Throws if the item or its banner list is null.
        val adBannerList = item?.mAdBannerList!!
        val size = adBannerList.size
        val pagerAdapter = AdBannerPagerAdapter(mActivity, adBannerList)
        pagerView.adapter = pagerAdapter
        val circleIndicator = helper.getView<LoopCircleIndicator>(R.id.adCircleIndicator)
        if (size > 1) {
            // 大于1张能支持轮播
            circleIndicator.setViewPager(pagerView, size)
            // 起始位置取 count / 4，并对齐到第一张
            val middleIndex = pagerAdapter.count / 4
            // Example: count 1000 and size 3 give 250, and 250 % 3 = 1, so the pager starts at
            // 249, a multiple of size.
            val currentIndex = middleIndex - middleIndex % size
            pagerView.currentItem = currentIndex
            // 间隔4秒自动轮播
            val interval: Long = 4 * 1000
            pagerView.interval = interval
            // 禁用边缘效果
            pagerView.setBorderAnimation(false)
            // 设置滚动时间的比率
            val scrollDurationFactor = 6.0
            pagerView.setAutoScrollDurationFactor(scrollDurationFactor)
            // Interval and duration factor are set before auto scroll starts.
            pagerView.startAutoScroll()
            circleIndicator.visible()
        } else {
            // One banner or an empty list gets no indicator and no auto scroll.
            circleIndicator.gone()
        }

    }

}
