/*
 * Binds each string item of the change-course list into its row through a CourseCardBinder.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.adapter.AdapterItemConvert
import unnamed.CourseCardBinder

/**
 * A course row of MultipleCoursesChangeActivity: the course card of the course it names.
 */
class MultipleCoursesChangeConvert(val context: Context) : AdapterItemConvert<String> {

    /**
     * One binder serves every row.
     */
    private val courseCardBinder = CourseCardBinder()

    override fun convert(helper: BaseViewHolder, item: String) {
        courseCardBinder.bind(helper, item)
    }
}
