/*
 * Models one section row in a multi-type list. Each row carries a header title, a flag for whether
 * a "more" action is offered, a row type and that section's data. The companion factories fix the
 * title, flag and type for each kind of section. Callers then fill the one data field that matches
 * the type: the paper list, the public class list, the subject list or the single course.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.found

import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.study.PaperBo
import com.cyvaza.xuecheng.data.bo.study.PublicClassBo
import com.cyvaza.xuecheng.ui.activitys.fragments.MultiListItem

class FoundSectionMultiItem(
    override val title: String? = null,
    override val hasMore: Boolean = false,
    override val type: Int,
    override val contentType: Int = -1,
    override val moreClick: (() -> Unit)? = null
) : MultiListItem(title, hasMore, "更多", type, contentType, moreClick) {
    /**
     * The data lists start empty and can be changed, and the row type decides which one is read.
     * For example, a HOT_PAPER row would only use hotPapers.
     */
    var hotPapers: MutableList<PaperBo> = ArrayList()
    var freePublicClasses: MutableList<PublicClassBo> = ArrayList()

    var exercisesSubject: MutableList<SubjectInfoBo> = ArrayList()
    var popularCourse: CourseInfoBo? = null

    companion object {
        const val HOT_PAPER = 0
        const val FREE_PUBLIC_CLASS = 1
        const val EXERCISES_SUBJECT = 2
        const val POPULAR_CLASS = 3

        // the title item only offers "more" when a content type is given
        fun createTitleItem(title: String, contentType: Int = -1, moreClick: (() -> Unit)? = null): FoundSectionMultiItem {
            // hasMore comes from contentType. With the default of -1 it is false, and with
            // contentType 2 it is true. Type 4444 is outside 0–3, so a title row never shares a
            // row type with a content section.
            return FoundSectionMultiItem(title = title, hasMore = contentType != -1, type = 4444, contentType = contentType, moreClick = moreClick)
        }

        fun createHotPaperItem(): FoundSectionMultiItem {
            return FoundSectionMultiItem("热门试卷", true, HOT_PAPER)
        }

        fun createFreePublicClassItem(): FoundSectionMultiItem {
            return FoundSectionMultiItem("免费公开课", false, FREE_PUBLIC_CLASS)
        }

        fun createExercisesSubjectItem(): FoundSectionMultiItem {
            return FoundSectionMultiItem("练习题", true, EXERCISES_SUBJECT)
        }

        fun createPopularClassItem(courseBo: CourseInfoBo): FoundSectionMultiItem {
            // This item has no title, and hasMore is false by default. The course is set after
            // construction because it is a var, not a constructor parameter.
            val item = FoundSectionMultiItem(type = POPULAR_CLASS)
            item.popularCourse = courseBo
            return item
        }

    }
}
