package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.app.Activity

import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.BannerConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.CourseConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.FreeCourseConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.SpecialConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.TitleConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.home.convert.UnderstandOSConvert

import timber.log.Timber

/**
 * Sends each home row to the converter for its item type; the converters share the activity and
 * adapter.
 */
class AdapterItemHomeSubjectConvert(context: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) : AdapterItemConvert<HomeSubjectMultiItem> {

    private val mActivity = context

    private val mCourseConvert = CourseConvert(mActivity, adapter)
    private val mBannerConvert = BannerConvert(mActivity, adapter)
    private val mUnderstandOSConvert = UnderstandOSConvert(mActivity, adapter)
    private val mFreeCourseConvert = FreeCourseConvert(mActivity, adapter)
    private val mTitleConvert = TitleConvert(mActivity, adapter)
    private val mSpecialConvert = SpecialConvert(mActivity, adapter)

    companion object {
        val TYPE_0: Int = 0
        val TYPE_1: Int = 1
        val TYPE_2: Int = 2
        val TYPE_3: Int = 3
        val TYPE_4: Int = 4
        val TYPE_5: Int = 5
    }

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        // These type values must match the item types the adapter registers layouts for; an
        // unknown type binds nothing and is only logged.
        when (item.itemType) {
            TYPE_0 -> convertCourse(helper, item)
            TYPE_1 -> convertFreeCourse(helper, item)
            TYPE_2 -> convertUnderstandOS(helper, item)
            TYPE_3 -> convertTitle(helper, item)
            TYPE_4 -> convertBanner(helper, item)

            TYPE_5 -> convertSpecial(helper, item)

            else -> Timber.d("缺少此类型")
        }
    }

    fun convertCourse(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mCourseConvert.convert(helper, item)
    }

    fun convertFreeCourse(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mFreeCourseConvert.convert(helper, item)
    }

    fun convertTitle(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mTitleConvert.convert(helper, item)
    }

    fun convertUnderstandOS(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mUnderstandOSConvert.convert(helper, item)
    }

    fun convertBanner(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mBannerConvert.convert(helper, item)
    }

    fun convertSpecial(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        mSpecialConvert.convert(helper, item)
    }

    /**
     * A recycled holder may have been bound by any converter, so each one gets the chance to
     * release its state.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        mCourseConvert.onViewRecycled(holder)
        mBannerConvert.onViewRecycled(holder)
        mUnderstandOSConvert.onViewRecycled(holder)
        mFreeCourseConvert.onViewRecycled(holder)
        mTitleConvert.onViewRecycled(holder)
        mSpecialConvert.onViewRecycled(holder)
    }
}
