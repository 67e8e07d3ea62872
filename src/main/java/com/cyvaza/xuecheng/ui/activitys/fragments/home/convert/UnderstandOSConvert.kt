/*
 * Binds the home row that shows a horizontal, side-scrolling list: it fills the row's nested
 * RecyclerView with a HomeUnderstandOSAdapter built from the item's mUnderstandOSList.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeUnderstandOSAdapter

/**
 * @des 了解OS
 */
class UnderstandOSConvert(activity: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) : BaseConvert(activity, adapter) {


    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {

        // A new layout manager and a new adapter are set on every bind, so a recycled row never
        // keeps the list from its previous item.
        helper.getView<RecyclerView>(R.id.itemOsRecyclerView).apply {
            layoutManager = LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
            // Both item and its mUnderstandOSList must be non-null here, or the `!!` throws a
            // NullPointerException.
            adapter = HomeUnderstandOSAdapter(mActivity, item?.mUnderstandOSList!!)

        }
    }

}
