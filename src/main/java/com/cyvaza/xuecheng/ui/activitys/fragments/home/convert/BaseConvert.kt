/*
 * Base for the home list's row binders: it holds the activity and the optional adapter, and each
 * subclass fills one view holder from a HomeSubjectMultiItem in convert.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem

abstract class BaseConvert(val mActivity: Activity, val mAdapter: MultiAdapter<HomeSubjectMultiItem>?) {

    val activity: Activity
        get() = mActivity

    /** The item's position in the adapter's list, -1 when it is not there. */
    fun getItemPosition(item: HomeSubjectMultiItem): Int = mAdapter?.data?.indexOf(item) ?: -1

    /**
     * The item is nullable, so each implementation must cope with null.
     */
    abstract fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?)

    fun onViewRecycled(holder: BaseViewHolder) {

    }
}
