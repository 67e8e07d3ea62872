/*
 * Binds the home-page ad banner row: a full-screen-width container whose height is a third of the
 * width left after the side margins, holding an auto-scrolling pager filled with the item's banner
 * list. The height is computed once per delegate in itemWidth and reused on every convert call.
 * Large screens use the tablet margin resource and also get pager page and side margins.
 */
package unnamed

import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem

import com.cyvaza.xuecheng.common.utils.AppUtils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.widget.LoopCircleIndicator
import com.cyvaza.xuecheng.ui.widget.banner.AutoBannerPagerView

class AdBannerItemDelegate(activity: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>) : AbstractBannerItemDelegate(activity, adapter) {

    /**
     * Example: a 1080 px wide screen with a 30 px margin gives (1080 - 60) / 3 = 340 px, which
     * convert uses as the container height.
     */
    val itemWidth: Int = if (DeviceIdentifier.isLargeScreen()) {
        val dimen = ScreenUtils.getScreenWidth() - AppUtils.getDimen(R.dimen.spacing_banner_margin_tablet) * 2
        dimen / 3
    } else {
        val dimen = ScreenUtils.getScreenWidth() - AppUtils.getDimen(R.dimen.spacing_banner_margin_phone) * 2
        dimen / 3
    }

    override fun convert(helper: BaseViewHolder, v: HomeSubjectMultiItem?) {
        val adPagerView = helper.getView<AutoBannerPagerView>(R.id.adPagerView)
        // The pager's layout id is replaced by a freshly generated one on each bind.
        adPagerView.id = View.generateViewId()
        val pagerViewLayout = helper.getView<View>(R.id.pagerViewLayout)

        val params = pagerViewLayout.layoutParams as LinearLayout.LayoutParams
        params.width = ScreenUtils.getScreenWidth()
        params.height = itemWidth
        pagerViewLayout.layoutParams = params

        if (DeviceIdentifier.isLargeScreen()) {
            val layoutParams = adPagerView.layoutParams as ViewGroup.MarginLayoutParams
            val margin = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.spacing_banner_pagerview_pagemargin)
            val sideMargin = AppContextHolder.getContext().resources.getDimensionPixelSize(R.dimen.spacing_80)
            adPagerView.setPageMargin(margin)
            layoutParams.leftMargin = sideMargin
            layoutParams.rightMargin = sideMargin
        }

        // Both v and its adBannerList must be non-null; the !! throws a NullPointerException
        // otherwise.
        val list = v?.adBannerList!!
        val size = list.size
        val bannerAdapter = AdBannerPagerAdapter(activity, list)
        adPagerView.adapter = bannerAdapter

        val indicator = helper.getView<LoopCircleIndicator>(R.id.adCircleIndicator)


        if (size > 1) {
            indicator.attach(adPagerView, size)

            // start near the middle of the looping range, aligned to the first real item
            val centerItem = bannerAdapter.realCount / 4
            // Example: with realCount 100 and size 3, centerItem is 25, mod is 1, and the start
            // page is 24, a multiple of size.
            val mod = centerItem % size
            adPagerView.currentItem = centerItem - mod

            adPagerView.setInterval(4000)
            adPagerView.setBorderAnimation(false)
            adPagerView.setAutoScrollDurationFactor(6.0)
            adPagerView.startAutoScroll()

            ViewUtils.show(indicator)
        } else {
            ViewUtils.hide(indicator)
        }
    }

}
