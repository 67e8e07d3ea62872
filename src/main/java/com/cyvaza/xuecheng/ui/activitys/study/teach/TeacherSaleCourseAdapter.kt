/*
 * Inflates item_course for each CourseInfoBo and leaves all of the row binding to the shared
 * setCourseItemData helper. This adapter therefore holds no binding logic of its own.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.ui.activitys.fragments.study.setCourseItemData

/**
 * The courses a teacher has on sale, in the course rows of the study and found pages.
 */
class TeacherSaleCourseAdapter(val activity: Activity, data: List<CourseInfoBo>?) :
    BaseSimpleAdapter<CourseInfoBo>(R.layout.item_course, data, null) {

    override fun convert(helper: BaseViewHolder, item: CourseInfoBo) {
        setCourseItemData(helper, item)
    }
}
