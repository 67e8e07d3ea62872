/*
 * Builds each ViewPager page on demand as a PhotoView tagged with its MediaDataBo, and removes the
 * page when the pager discards it. The tag ties a page back to its item: getItemPosition looks the
 * tag up in the live list to tell the pager whether the page survives a data change and where it
 * moved.
 */
package com.cyvaza.xuecheng.ui.activitys.common

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyvaza.xuecheng.data.bo.home.MediaDataBo
import com.cyvaza.xuecheng.utils.loadImageCommon
import com.github.chrisbanes.photoview.PhotoView

/**
 * Pages of the full-screen media screen: one PhotoView per item showing the picture (type 1) or
 * the cover of a video (type 2, a tap plays the video). It shows the caller's list as it is, so
 * items removed from that list disappear after notifyDataSetChanged.
 */
class ShowMediaItemViewAdapter(
    private val context: Context,
    private val mediaList: MutableList<MediaDataBo>,
    private val pagerView: ViewPager
) : PagerAdapter() {

    override fun getCount(): Int = mediaList.size

    /**
     * instantiateItem returns the page view itself as the key object, so comparing identity is
     * enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = mediaList[position]
        val photoView = PhotoView(context)
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        photoView.tag = item
        // Any type other than 2 is treated as a picture.
        if (item.type == 2) {
            photoView.loadImageCommon(item.thumbPath)
            photoView.setOnClickListener {
                // For a video item without a path, a tap does nothing.
                item.path?.let { path -> ShowMediaActivity.startVideo(context, path) }
            }
        } else {
            photoView.loadImageCommon(item.showImagePath)
        }
        container.addView(
            photoView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** A page whose item left the list is dropped, so a delete refreshes the pages. */
    override fun getItemPosition(`object`: Any): Int {
        val index = mediaList.indexOf((`object` as View).tag)
        // For example, after item 1 of 3 is deleted, the page of old item 2 reports 1, while the
        // page of item 1 reports POSITION_NONE and is destroyed.
        return if (index < 0) POSITION_NONE else index
    }
}
