/*
 * Supplies the pages of an advertising banner. It reports Int.MAX_VALUE pages so the pager can
 * scroll without end, and maps each position back onto the banner list with a modulo. Every page
 * is inflated fresh and sized to the screen width minus margins with a 3:1 width-to-height ratio.
 * Each page shows a placeholder until its image loads and opens the banner's urlTo in
 * BrowserActivity when clicked. The margins and screen width are read once, at construction, and
 * reused for every page.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.ScreenUtils
import com.cyvaza.xuecheng.data.bo.home.AdBannerBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.widget.banner.BannerPagerAdapter
import com.cyvaza.xuecheng.utils.DeviceUtils
import com.cyvaza.xuecheng.utils.SiteBitmapUtils
import com.cyvaza.xuecheng.utils.loadImageDrawable
import com.cyvaza.xuecheng.utils.onClick
import com.makeramen.roundedimageview.RoundedImageView

class AdBannerPagerAdapter(val mContext: Context, private val mList: List<AdBannerBo>) : BannerPagerAdapter() {
    private val mPhoneMargin = AppUtils.getDimensionPixelSize(R.dimen.spacing_banner_margin_phone).toInt()
    private val mTabletMargin = AppUtils.getDimensionPixelSize(R.dimen.spacing_banner_margin_tablet).toInt()
    private val mScreenWidth = ScreenUtils.getScreenWidth()

    override fun getItemPosition(`object`: Any): Int {
        // Returning POSITION_NONE makes the pager destroy and rebuild every page on
        // notifyDataSetChanged instead of keeping the existing views.
        return POSITION_NONE
    }

    override fun getCount(): Int {
        // An empty list gives zero pages, so instantiateItem is never called and its modulo never
        // divides by zero.
        return if (mList.isNotEmpty()) {
            Int.MAX_VALUE
        } else {
            0
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // The key for each page is its root view, which is what instantiateItem returns.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.pager_adapter_home_ad_banner_layout, null)

        val adImageView = rootView.findViewById<RoundedImageView>(R.id.adImageView)!!

        // This cast needs the image view's parent in the layout to be a FrameLayout.
        val itemLayoutParams = adImageView.layoutParams as FrameLayout.LayoutParams
        itemLayoutParams.gravity = Gravity.BOTTOM

        // On a phone the image is also moved right by one margin, so the space is even on both
        // sides. On a tablet it is only made narrower.
        if (DeviceUtils.isTablet()) {
            itemLayoutParams.width = mScreenWidth - 2 * mTabletMargin
        } else {
            itemLayoutParams.leftMargin = mPhoneMargin
            itemLayoutParams.width = mScreenWidth - 2 * mPhoneMargin
        }

        // For example, a 1080 px screen with a 30 px phone margin gives width 1020 and height 340.
        itemLayoutParams.height = itemLayoutParams.width / 3
        adImageView.layoutParams = itemLayoutParams   // 重新设置 RoundedImageView 以修正大小

        adImageView.setImageResource(R.drawable.public_headportrait_load)
        val mBannerSiteBitmapDrawable = SiteBitmapUtils.mBannerSiteBitmapDrawable
        // For example, position 7 with 3 banners shows banner 1.
        val bo = mList[position % mList.size]
        adImageView.loadImageDrawable(bo.imgUrl, mBannerSiteBitmapDrawable, mBannerSiteBitmapDrawable)

        adImageView.onClick(300L) {
            BrowserActivity.start(mContext, bo.urlTo)
        }

        // The view is added to the container here, and destroyItem later removes this same view.
        container.addView(rootView)
        return rootView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

}
