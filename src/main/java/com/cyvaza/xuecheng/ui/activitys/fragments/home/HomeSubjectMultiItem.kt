/*
 * Wraps one row of the subject list. The constructor's type number is what getItemType reports to
 * the multi-type adapter, and the nullable fields hold whichever payload that row displays. The
 * factories fix the type: TYPE_0 for a course and TYPE_5 for a special.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.data.bo.home.AdBannerBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.GoodCourseBo
import com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo
import com.cyvaza.xuecheng.data.bo.study.UnderstandOSBo

class HomeSubjectMultiItem(val multiItemtype: Int) : MultiItemEntity {

    override fun getItemType(): Int {
        return multiItemtype
    }

    /**
     * The factories set only the field that matches the item type; the others stay null.
     */
    var mGoodCourseBo: GoodCourseBo? = null
    var mCourseInfoBo: CourseInfoBo? = null
    var mUnderstandOSList: List<UnderstandOSBo>? = null
    var mAdBannerList: List<AdBannerBo>? = null
    var mSpecialInfoBo: SpecialInfoBo? = null

    /**
     * Read-only view of mCourseInfoBo.
     */
    val courseInfo: CourseInfoBo?
        get() = mCourseInfoBo

    // the grade the course row was listed under
    var gradeName: String? = null

    companion object {
        fun createCourseData(courseBo: CourseInfoBo?): HomeSubjectMultiItem {
            val data = HomeSubjectMultiItem(AdapterItemHomeSubjectConvert.TYPE_0)
            data.mCourseInfoBo = courseBo
            return data
        }

        /**
         * Same as createCourseData, producing a TYPE_0 item.
         */
        fun fromCourseInfo(courseBo: CourseInfoBo?): HomeSubjectMultiItem = createCourseData(courseBo)

        fun createSpecialData(specialInfoBo: SpecialInfoBo?): HomeSubjectMultiItem {
            val data = HomeSubjectMultiItem(AdapterItemHomeSubjectConvert.TYPE_5)
            data.mSpecialInfoBo = specialInfoBo
            return data
        }

    }
}
