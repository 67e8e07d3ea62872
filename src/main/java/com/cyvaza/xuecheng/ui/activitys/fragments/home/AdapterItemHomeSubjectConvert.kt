/*
 * Routes each row of a home subject multi-type list to the converter for its item type. One
 * converter is built per row style, all sharing the activity and the adapter. convert picks a
 * converter by itemType: types 6 and 8 both go to the system class converter, and unknown types
 * are only logged. The companion names types 0–8 twice, as TYPE_n values and as descriptive
 * getters that return them. onViewRecycled passes each recycled holder on to six of the
 * converters.
 */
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

import unnamed.CourseAbilityClassConvert
import unnamed.CourseSystemClassConvert

class AdapterItemHomeSubjectConvert(context: Activity, adapter: MultiAdapter<HomeSubjectMultiItem>?) : AdapterItemConvert<HomeSubjectMultiItem> {

    /**
     * The activity is kept only to build the converters below.
     */
    private val mActivity = context

    /**
     * All converters are created up front when this object is built, and each one receives the
     * adapter even when it is null.
     */
    private val mCourseConvert = CourseConvert(mActivity, adapter)
    private val mBannerConvert = BannerConvert(mActivity, adapter)
    private val mUnderstandOSConvert = UnderstandOSConvert(mActivity, adapter)
    private val mFreeCourseConvert = FreeCourseConvert(mActivity, adapter)
    private val mTitleConvert = TitleConvert(mActivity, adapter)
    private val mSpecialConvert = SpecialConvert(mActivity, adapter)
    private val mSystemClassConvert = CourseSystemClassConvert(mActivity, adapter)
    private val mAbilityClassConvert = CourseAbilityClassConvert(mActivity, adapter)

    companion object {
        val TYPE_0: Int = 0
        val TYPE_1: Int = 1
        val TYPE_2: Int = 2
        val TYPE_3: Int = 3
        val TYPE_4: Int = 4
        val TYPE_5: Int = 5

        // rows of a course category page (HomeCourseFragment): system class, ability class, and a
        // third style shown as a system class row
        val TYPE_6: Int = 6
        val TYPE_7: Int = 7
        val TYPE_8: Int = 8

        // Each getter returns its TYPE_n value, so changing TYPE_3 also changes titleType, which
        // is 3 now.
        val gradeLessonType get() = TYPE_0
        val freeLessonType get() = TYPE_1
        val understandOsType get() = TYPE_2
        val titleType get() = TYPE_3
        val adBannerType get() = TYPE_4
        val gradeLessonAltType get() = TYPE_5
        val itemTypeOne get() = TYPE_6
        val itemTypeTwo get() = TYPE_7
        val itemTypeThree get() = TYPE_8
    }

    override fun convert(helper: BaseViewHolder, item: HomeSubjectMultiItem) {
        // itemType is matched by equality against distinct values, so the order of the branches
        // does not change which one runs.
        when (item.itemType) {
            TYPE_0 -> convertCourse(helper, item)
            TYPE_1 -> convertFreeCourse(helper, item)
            TYPE_2 -> convertUnderstandOS(helper, item)
            TYPE_3 -> convertTitle(helper, item)
            TYPE_4 -> convertBanner(helper, item)

            TYPE_5 -> convertSpecial(helper, item)

            // A row of type 8 (itemTypeThree) is bound exactly like a type 6 row.
            TYPE_6, TYPE_8 -> mSystemClassConvert.convert(helper, item)
            TYPE_7 -> mAbilityClassConvert.convert(helper, item)

            else -> Timber.d("缺少此类型")
        }
    }

    /**
     * These public wrappers bind one style directly and skip the itemType dispatch in convert.
     */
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
     * Every recycled holder goes to all six converters listed here, whatever its row type. The
     * system class and ability class converters are not called.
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
