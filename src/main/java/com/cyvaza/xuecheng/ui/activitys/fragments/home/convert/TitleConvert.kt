/*
 * Title rows of the home subject list use an empty convert, so the layout is shown exactly as
 * inflated and the item's data is not read.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home.convert

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.HomeSubjectMultiItem

class TitleConvert(activity: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) :
    BaseConvert(activity, adapter) {
    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem?) {

    }
}
