package com.cyvaza.xuecheng.ui.activitys.common

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.cyvaza.xuecheng.data.bo.home.MediaDataBo
import com.github.chrisbanes.photoview.PhotoView

/**
 * Pages of the picture viewer: one full-size picture per item of the list, which the viewer may
 * shorten (delete) in place.
 */
class ShowMediaItemViewAdapter(
    private val context: Context,
    private val list: MutableList<MediaDataBo>,
    private val viewPager: ViewPager
) : PagerAdapter() {

    override fun getCount(): Int = list.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photoView = PhotoView(context)
        photoView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        Glide.with(context).load(list[position].showImagePath).into(photoView)
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /** After a delete the pages are rebuilt, so none shows a removed item. */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE
}
