/*
 * Base class for the study-list row converters. It holds the activity and a replaceable adapter
 * reference. Subclasses put their binding code in convert and use index and getSize to find where
 * a row sits in the adapter's whole data list.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo

/**
 * @des 父类
 */
abstract class BaseStudyConvert(activity: Activity, adapter: MultiAdapter<StudyMultiDataBo>?) {

    val mActivity: Activity = activity
    var mAdapter: MultiAdapter<StudyMultiDataBo>? = adapter

    fun setAdapter(adapter: MultiAdapter<StudyMultiDataBo>?) {
        this.mAdapter = adapter
    }

    abstract fun convert(helper: BaseViewHolder, item: StudyMultiDataBo?)

    fun onViewRecycled(holder: BaseViewHolder) {}

    fun index(item: StudyMultiDataBo?): Int {
        // Returns -1 if the item is not in the data, and 0 if there is no adapter or no data.
        return mAdapter?.data?.indexOf(item) ?: 0
    }

    fun getSize(): Int {
        // Counts every item in the adapter, of any type, and returns 0 when there is no adapter.
        return mAdapter?.data?.size ?: 0
    }
}
