/*
 * Binds each CourseInfoBo into an item_my_course_info row. Each row shows a tag, a title, a status
 * text and a finish percentage, and the tag and status colors come from the item's type and status
 * codes.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo

/**
 * These colors are resolved once, when the file's top-level properties are first initialized, so
 * App.app must already be set by then.
 */
private val COLOR_GRAY = App.app.resources.getColor(R.color.color_7f7f80)
private val COLOR_ORANGE = App.app.resources.getColor(R.color.color_cf8206)
private val COLOR_GREEN = App.app.resources.getColor(R.color.color_1fc286)

class MyCourseAdapter(data: MutableList<CourseInfoBo>? = null) : BaseQuickAdapter<CourseInfoBo, BaseViewHolder>(
    R.layout.item_my_course_info,
    data
) {
    // Example: type 0 gives a green tag, type 1 a gray one, and any other type an orange one.
    // Status 0 grays the status text, and other values use colorPrimary. A courseFinishRate of 45
    // shows "45%", and null shows an empty string.
    override fun convert(helper: BaseViewHolder, item: CourseInfoBo) {
        helper.setText(R.id.tagTv, item.courseTypeDetailItem)
            .setText(R.id.titleTv, item.title)
            .setTextColor(
                R.id.tagTv,
                if (item.type == 0) COLOR_GREEN else if (item.type == 1) COLOR_GRAY else COLOR_ORANGE
            )
            .setText(R.id.statusDesTv, item.statusDes)
            .setTextColor(
                R.id.statusDesTv,
                if (item.status == 0) COLOR_GRAY else App.app.resources.getColor(R.color.colorPrimary)
            )
            .setText(R.id.lessonProgressTv, if (item.courseFinishRate != null) "${item.courseFinishRate}%" else "")
    }

}
