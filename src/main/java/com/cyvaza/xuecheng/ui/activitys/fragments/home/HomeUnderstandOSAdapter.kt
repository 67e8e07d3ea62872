/*
 * Binds each about entry's icon, title and description to a row, and on a tap opens its url in
 * BrowserActivity, started from the given activity. The constructor copies the list with
 * toMutableList, so the adapter holds its own mutable list apart from the caller's.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.app.Activity
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.UnderstandOSBo
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.utils.loadImage
import com.cyvaza.xuecheng.utils.onClick

/**
 * 了解OS：the "about" entries of the home page in one horizontal row; a tap opens the entry's page.
 */
class HomeUnderstandOSAdapter(private val mActivity: Activity, list: List<UnderstandOSBo>) :
    BaseQuickAdapter<UnderstandOSBo, BaseViewHolder>(R.layout.item_home_understand_os, list.toMutableList()) {

    override fun convert(helper: BaseViewHolder, item: UnderstandOSBo) {
        helper.getView<ImageView>(R.id.osIconImageView).loadImage(item.icon)
        helper.setText(R.id.osTitleTextView, item.title)
        helper.setText(R.id.osDescTextView, item.desc)
        // Set again on each bind, so a recycled row opens the url of the entry it now shows.
        helper.itemView.onClick(300L) {
            BrowserActivity.start(mActivity, item.url)
        }
    }
}
